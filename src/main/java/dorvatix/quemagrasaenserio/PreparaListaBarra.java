/*
 * Builds the eight numbered titles of the title-bar drop-down menu and, as a side effect, saves
 * the current row counts of the programas and control tables to preferences. The titles follow the
 * same order as the activities array in PreparaBarraTitulo, whose click handler uses the item
 * position as the index, so title i opens activity i.
 */
package dorvatix.quemagrasaenserio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.ArrayList;

	@SuppressLint("Instantiatable")
	public class PreparaListaBarra {

		private SQLiteDatabase bd_oper;
		private AbrirBaseDatos bd;
		private Cursor cur;
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		
		ArrayList<String> lst_titulo;
		
		public PreparaListaBarra(Activity activity, ListView listaTitulos)
		 {
			
				// Guardamos en preferencias el número de programas y de controles de la bd
				prefs = activity.getBaseContext().getSharedPreferences("MisPreferencias", activity.MODE_PRIVATE);
				editor = prefs.edit();
				
				bd = new AbrirBaseDatos(activity.getApplicationContext());
				bd_oper = bd.getReadableDatabase();
				cur = bd_oper.query("programas", null, null, null, null, null, null);
				int id_programas = cur.getCount();
				// id_programas and id_control store row counts, not row ids, and are 0 when a
				// table is empty.
				editor.putInt("id_programas", id_programas);
				cur.close();
				cur = bd_oper.rawQuery("SELECT * FROM control", null);
				int id_control = cur.getCount();
				editor.putInt("id_control", id_control);
				// commit writes both counts synchronously before the database is closed.
				editor.commit();
				
				cur.close();
				bd_oper.close();
				bd.close();
				
				
				// Preparamos los items de la ventana con división por números
				
				lst_titulo = new ArrayList<String>();
			
				// The prefixes 1 to 8 and this order must stay in step with the activities array,
				// because a click on position p opens activities[p].
				lst_titulo.add("1. "+activity.getString(R.string.actividad_de_que_se_trata));
				lst_titulo.add("2. "+activity.getString(R.string.actividad_algo_de_teoria));
				lst_titulo.add("3. "+activity.getString(R.string.actividad_datos_usuario));
				lst_titulo.add("4. "+activity.getString(R.string.actividad_nuevo_programa));
				lst_titulo.add("5. "+activity.getString(R.string.actividad_programas_guardados));
				lst_titulo.add("6. "+activity.getString(R.string.actividad_control_medidas));
				lst_titulo.add("7. "+activity.getString(R.string.actividad_historia_control));
				lst_titulo.add("8. "+activity.getString(R.string.actividad_ejercicios));
			}
	
		public ArrayList<String> getLista()
		{
			return lst_titulo;
		}
		
	}
