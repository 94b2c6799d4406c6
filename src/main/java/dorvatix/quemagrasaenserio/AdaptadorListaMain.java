/*
 * Builds the rows of the main menu list. Each row takes its icon from src and its title from the
 * given list, both by position. Before answering isEnabled and before drawing any row, it rereads
 * three values from the "MisPreferencias" shared preferences. Positions 3, 4, 6 and 7 are refused
 * and drawn grey with a numbered replacement title until those values allow them. isEnabled and
 * getView must therefore test the same conditions, or a row could look active but ignore clicks.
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

public class AdaptadorListaMain extends ArrayAdapter<String> {
	Activity context;
	private ArrayList<String> data;
	
	
	
	/**
	 * Icons are picked by list position, so the title list must hold at most eight entries or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	int[] src={R.drawable.ic_search_concept_by_jscreationzs, R.drawable.ic_stack_books_by_nonicknamephoto, R.drawable.ic_clipboard_with_check_mark_by_david_castillo_dominici, R.drawable.ic_minced_meat_with_vegetable_and_chilli_by_piyato,R.drawable.ic_folder_by_mapichai, R.drawable.ic_weight_measurement_isolated_white_by_khunaspix, R.drawable.ic_main_folder_by_sheelamohan, R.drawable.ic_correr};
			
	private SharedPreferences prefs;
	private boolean datos_usuario;
	/**
	 * Zero is the default when the key is absent, and it means the matching row stays unavailable.
	 */
	private int id_programas, id_control;

	
	public AdaptadorListaMain(Activity c, ArrayList<String> lst_titulo) {
		super(c, R.layout.item_lista_titulos_main, lst_titulo);
	    this.context=c;
		data=lst_titulo;
		
	}

	@Override
	public boolean isEnabled(int position) {		
		ItemsDeshabilitados();	
		// Each clause is true for every other position, so only its own position depends on a
		// preference. For example, position 4 with id_programas 0 gives false, while positions 0,
		// 1, 2 and 5 are always enabled.
		return (position!=3 || datos_usuario)//Deshabilita el 4to item
			   &&  (position!=4 || id_programas!=0) //Deshabilita el 5to item
			   &&  (position!=6 || id_control!=0)  //Deshabilita el 7mo item
			   &&  (position!=7 || datos_usuario);//Deshabilita el 8vo item
	}	
	
	public void ItemsDeshabilitados()
	{
		 // The values are read again on every call rather than kept from construction, so changes
		 // saved since the adapter was built show up on the next call.
		 prefs=context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	     datos_usuario = prefs.getBoolean("datos_validos", false);
		 id_programas = prefs.getInt("id_programas", 0);		
		 id_control = prefs.getInt("id_control", 0);		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemsDeshabilitados();
		
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a fresh row, so the grey styling of a disabled row never carries
		// over to another position.
		View rowView=inflater.inflate(R.layout.item_lista_titulos_main, parent, false);
		RelativeLayout layTitulo=(RelativeLayout) rowView.findViewById(R.id.layTitulo);
		ImageView imgTitulo=(ImageView) rowView.findViewById(R.id.imgTitulo);
		TextView txtTitulo=(TextView) rowView.findViewById(R.id.txtTitulo);
		
		layTitulo.setBackgroundResource(R.xml.item_lista_main);
		imgTitulo.setImageResource(src[position]);
		txtTitulo.setText(data.get(position));
		
		// The title from the list is replaced by a fixed number prefix and a string, so the number
		// written here must match the position plus one.
		if(position==3 && !datos_usuario)
		{		
			txtTitulo.setText("4. " + context.getString(R.string.nuevo_programa_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			// The disabled text is made smaller than in the ventana adapter.
			txtTitulo.setTextSize(14f);
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));	
		}		
		
		if(position==4 && id_programas==0)
		{	
			txtTitulo.setText("5. " + context.getString(R.string.programas_guardados_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			txtTitulo.setTextSize(14f);
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));	
		}	
		
		if(position==6 && id_control==0)
		{
			txtTitulo.setText("7. " + context.getString(R.string.historia_control_deshabilitada));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			txtTitulo.setTextSize(14f);
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));	
		}	
		
		if(position==7 && !datos_usuario)
		{			
			txtTitulo.setText("8. " + context.getString(R.string.ejercicios_deshabilitado));
			txtTitulo.setTextColor(context.getResources().getColor(R.color.WhiteSmoke));
			txtTitulo.setTextSize(14f);
			layTitulo.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));	
		}	
			
		
		return rowView;
	}
	
}
