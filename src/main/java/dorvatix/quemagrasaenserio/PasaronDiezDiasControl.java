/*
 * Computes in dias the number of whole days since the date in the last row of control; dias stays
 * 0 when control is empty or that date fails to parse.
 */
package dorvatix.quemagrasaenserio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PasaronDiezDiasControl 
{
	long dias=0;
	
	public PasaronDiezDiasControl(Context context)
	{
		AbrirBaseDatos bd;
		SQLiteDatabase bd_oper;
		Cursor cur;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		bd = new AbrirBaseDatos(context);
		bd_oper = bd.getReadableDatabase();
		cur = bd_oper.rawQuery("SELECT * FROM control", null);
		if(cur.getCount()>0)
		{
			cur.moveToLast();
			String fecha_bd = cur.getString(6);
			bd.close();
			bd_oper.close();
			cur.close();
		
			
			try
			{
				Date fecha_actual = new Date();
				Date fecha_control = dateFormat.parse(fecha_bd);
				long diff = fecha_actual.getTime()-fecha_control.getTime();
				// Integer division truncates: 10 days and 5 hours (882000000 ms) gives 10.
				dias = diff/(24*60*60*1000);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		bd.close();
		bd_oper.close();
		cur.close();
	}
	

	
}
