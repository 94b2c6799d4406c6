/*
 * Builds the same eight-row menu as the main list, but with the item_lista_titulos_ventana row
 * layout and CornflowerBlue titles. isEnabled and getView each reread "MisPreferencias" first, so
 * positions 3 and 7 stay off until datos_validos is true, position 4 until id_programas is
 * non-zero, and position 6 until id_control is non-zero. A disabled row gets grey colours and a
 * numbered replacement title, and the two methods must keep the same conditions in step.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorListaMainVentana extends ArrayAdapter<String> {
	Activity context;
	ArrayList<String> data;
	
	/**
	 * The entries are indexed by position, so a title list longer than eight makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] src={R.drawable.ic_search_concept_by_jscreationzs, R.drawable.ic_stack_books_by_nonicknamephoto, 
			   R.drawable.ic_clipboard_with_check_mark_by_david_castillo_dominici, 
			   R.drawable.ic_minced_meat_with_vegetable_and_chilli_by_piyato,
			   R.drawable.ic_folder_by_mapichai,
			   R.drawable.ic_weight_measurement_isolated_white_by_khunaspix,
			   R.drawable.ic_main_folder_by_sheelamohan,
			   R.drawable.ic_correr
	};
	
	/**
	 * These fields are only valid right after ItemsDeshabilitados runs, and both callers run it
	 * first.
	 */
	SharedPreferences prefs;
	boolean datos_usuario;		
	int id_programas;
	int id_control;
	

	public AdaptadorListaMainVentana(Activity c, ArrayList<String> lst_titulo) {
		super(c, R.layout.item_lista_titulos_ventana, lst_titulo);
	    this.context=c;
		data=lst_titulo;
		
	}

	@Override
	public boolean isEnabled(int position) {		
		ItemsDeshabilitados();		
		
		// Each clause is true for any other position. For example, position 6 with id_control 0
		// returns false, while position 5 always returns true.
		return (position!=3 || datos_usuario)//Deshabilita el 4to item
				   &&  (position!=4 || id_programas!=0) //Deshabilita el 5to item
				   &&  (position!=6 || id_control!=0) //Deshabilita el 7mo item
				   &&  (position!=7 || datos_usuario);//Deshabilita el 8vo item	
	}	
		
	public void ItemsDeshabilitados()
	{
		 // The values are reread on each call so that preferences saved after construction take
		 // effect on the next layout or click.
		 prefs=context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	     datos_usuario = prefs.getBoolean("datos_validos", false);
		 id_programas = prefs.getInt("id_programas", 0);		
		 id_control = prefs.getInt("id_control", 0);		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemsDeshabilitados();
		
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so no colours left from an earlier disabled row are
		// reused.
		View rowView=inflater.inflate(R.layout.item_lista_titulos_ventana, parent, false);
		RelativeLayout layTitulo=(RelativeLayout) rowView.findViewById(R.id.layTitulo);
		ImageView imgTitulo=(ImageView) rowView.findViewById(R.id.imgTitulo);
		TextView txtTitulo=(TextView) rowView.findViewById(R.id.txtTitulo);
		
		layTitulo.setBackgroundResource(R.xml.item_lista_main);
		imgTitulo.setImageResource(src[position]);
		txtTitulo.setText(data.get(position));
		// The blue is applied to every row first. The disabled branches below then override it
		// with WhiteSmoke.
		txtTitulo.setTextColor(context.getResources().getColor(R.color.CornflowerBlue));
		
		if(position==3 && !datos_usuario)
		{			
			// The prefix is hard-coded, so it has to stay equal to position plus one if the rows
			// are reordered.
			txtTitulo.setText("4. " + context.getString(R.string.nuevo_programa_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));			
		}
		
		if(position==4 && id_programas==0)
		{
			txtTitulo.setText("5. " + context.getString(R.string.programas_guardados_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));			
		}
		
		if(position==6 && id_control==0)
		{
			txtTitulo.setText("7. " + context.getString(R.string.historia_control_deshabilitada));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));		
		}
		
		if(position==7 && !datos_usuario)
		{			
			txtTitulo.setText("8. " + context.getString(R.string.ejercicios_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));			
		}

	    return rowView;
	}
	
}
