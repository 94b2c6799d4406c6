package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Sets up the custom title bar: title text, a button back to MainActivity, and a drop-down menu
 * over eight screens. It must be built after FEATURE_CUSTOM_TITLE is requested and after
 * setContentView.
 */
public class PreparaBarraTitulo {
	
	String titulo;
	Activity context;
	Button buttonShowDropDown;
	PopupWindow ventana;
	int pos_activity;
	Class<?>[] activities = new Class[8];
	Class<?> clase;
	
	public PreparaBarraTitulo(Activity ctx, String t)
	{
		context = ctx;
		titulo = t;
		ventana = Ventana();
		
		BotonesTitulo();
		
	}
	
	
	// Ventana desplegable que se muestra al pulsar en la flecha de la barra de título	
	public PopupWindow Ventana()
	{	

		// referencia de las activities a las que hay que saltar, dependiendo de la opción seleccionada
		activities[0] = DeQueSeTrata.class;
		activities[1] = AlgoDeTeoria.class;
		activities[2] = DatosUsuario.class;
		activities[3] = NuevoPrograma.class;
		activities[4] = ProgramasGuardados.class;
		activities[5] = ControlMedidas.class;
		activities[6] = HistoriaControl.class;
		activities[7] = Ejercicios.class;
		
		final PopupWindow popupWindow = new PopupWindow(context);
		
		// la ventana desplegable se crea con un listview
		ListView listViewVentana = new ListView(context);	
		final PreparaListaBarra lista_barra = new PreparaListaBarra(context, listViewVentana);
		final AdaptadorListaMainVentana adapter = new AdaptadorListaMainVentana(context, lista_barra.getLista());
		
		
		listViewVentana.setAdapter(adapter);

		// Accion al hacer click sobre alguno de los items de la ventana
		listViewVentana.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			  Intent intent;
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		      {
		    	  
					      Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(),android.R.anim.fade_in);
					      fadeInAnimation.setDuration(10);
					      view.startAnimation(fadeInAnimation);
					      
					      // En función del item seleccionado cerramos la ventana desplegable y saltamos o no a la activity correspondiente
					      
					      if(activities[position]==context.getClass())
					      {
					    	  clase = null; 
					    	  popupWindow.dismiss();
					      }
					      else if(position==3 && activities[position]!=context.getClass())
					      {
					    	  popupWindow.dismiss();
					    	  ItemNuevoPrograma();
					      }
					      else
					      {
					    	  popupWindow.dismiss();
					    	  clase = activities[position];
					    	  
					    	  intent = new Intent(context, clase);
					    	
						      context.startActivity(intent);
					      }
					       
					    }
				});	  
			
		// Focusable so the list can take focus and key events while shown.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listViewVentana);
		return popupWindow;
	}
	
	
	// Se llama desde onItemClickListener de la ventana desplegable - Ventana()
	public void ItemNuevoPrograma()
	{
			SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", context.MODE_PRIVATE);
			final String sexo = prefs.getString("sexo","Hombre");
			int edad = prefs.getInt("edad", 0);
			
			String msje="";
			// Both Spanish and English stored values are accepted; any other value leaves the
			// message empty.
			if(sexo.equals("Mujer") || sexo.equals("Female"))
			{
				msje = context.getString(R.string.sexo_msje_m)+" "+edad+" "+context.getString(R.string.sexo_msje_anios);
			}
			
			if(sexo.equals("Hombre") || sexo.equals("Male"))
			{
				msje = context.getString(R.string.sexo_msje_h)+" "+edad+" "+context.getString(R.string.sexo_msje_anios);
			}
			
			MensajeAlerta.Mensaje(context, null, msje, context.getString(R.string.si), context.getString(R.string.no), new Runnable()
					{
						@Override
						public void run()
						{
							clase = NuevoPrograma.class;
					    	  
					    	Intent intent = new Intent(context, clase);
						    context.startActivity(intent);
						    
						}
					}, new Runnable()
						{
						@Override
						public void run()
						{
							clase = DatosUsuario.class;
					    	  
							Intent intent = new Intent(context, clase);
							context.startActivity(intent);
						    
						}
						}
					);
			
	}
	
	// Establecemos el título de la activity actual en la barra y los dos botones con onClick() que aparecerán
	// en la barra (flecha da la apertura del dropdownWindow y botón para regresar a Main Activity)
		
	public void BotonesTitulo()
	{
		context.getWindow().setFeatureInt(android.view.Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo);
		TextView txtTituloBarra = (TextView) context.findViewById(R.id.txtTituloBarra);
		txtTituloBarra.setText(titulo);
		
		ImageButton botonBackMain = (ImageButton) context.findViewById(R.id.imgbtnRegreso);
		ImageButton botonDropdown = (ImageButton) context.findViewById(R.id.imgbtnTitulo);
		
		botonDropdown.setOnClickListener(new View.OnClickListener() 
		{
			// Acción al pulsar la flecha
		 @Override
		 public void onClick(View v) 
		 {
		     // Aparece el recuadro bajo el icono, desplazado 5 px a la izquierda
		     ventana.showAsDropDown(v, -5, 0);
		 }
		});
		
		botonBackMain.setOnClickListener(new View.OnClickListener() 
		{
			 @Override
			 public void onClick(View v) 
			 {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
				 
			 }
		});
		
	}

}
