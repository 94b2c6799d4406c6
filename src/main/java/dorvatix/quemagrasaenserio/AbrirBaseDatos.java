/*
 * Creates and versions the app's SQLite database through SQLiteOpenHelper. The framework calls
 * onCreate once, when the database file does not exist yet, and it runs the five CREATE TABLE
 * statements below. It calls onUpgrade when the stored version is lower than VERSION_BASEDATOS,
 * and that method drops every table and rebuilds them empty.
 */
package dorvatix.quemagrasaenserio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AbrirBaseDatos extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the helper call onUpgrade on the next open, and onUpgrade discards
	 * all stored rows.
	 */
	private static final int VERSION_BASEDATOS=1;
	private static final String NOMBRE_BASEDATOS="BDNutricion.db";
	
	// En esta sección se encuentran las columnas de la base de datos
	private static final String TABLA_PROGRAMAS = "CREATE TABLE programas" +
			"(_id INTEGER PRIMARY KEY, Desayuno TEXT, MediaM TEXT, Almuerzo TEXT, " +
			"MediaT TEXT, Cena TEXT, Fecha TEXT, " +
			"Nombre TEXT, Edad REAL, Sexo TEXT)";
	
	private static final String TABLA_CONTROL = "CREATE TABLE control" +
			"(_id INTEGER PRIMARY KEY, Altura REAL, Peso REAL, Grasa REAL, " +
			"MasaMagra REAL, IMC REAL, Fecha TEXT, Meta REAL)";
	
	/**
	 * Holds only the height, weight and fat columns that control also has.
	 */
	private static final String TABLA_TEMPORAL = "CREATE TABLE temporal" +
			"(_id INTEGER PRIMARY KEY, Altura REAL, Peso REAL, Grasa REAL)";
	
	
	private static final String TABLA_HOMBRE = "CREATE TABLE hombre" +
			"(_id INTEGER PRIMARY KEY, Desayuno_h TEXT, MediaM_h TEXT, Almuerzo_h TEXT, " +
			"MediaT_h TEXT, Cena_h TEXT)";

	private static final String TABLA_MUJER = "CREATE TABLE mujer" +
			"(_id INTEGER PRIMARY KEY, Desayuno_m TEXT, MediaM_m TEXT, Almuerzo_m TEXT, " +
			"MediaT_m TEXT, Cena_m TEXT)";
	
	public AbrirBaseDatos(Context context) {
		super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLA_PROGRAMAS);
		db.execSQL(TABLA_CONTROL);
		db.execSQL(TABLA_TEMPORAL);
		db.execSQL(TABLA_HOMBRE);
		db.execSQL(TABLA_MUJER);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the upgrade succeed even when a table is missing; rows are not copied
		// before the drop.
		db.execSQL("DROP TABLE IF EXISTS programas");
		db.execSQL("DROP TABLE IF EXISTS control");
		db.execSQL("DROP TABLE IF EXISTS temporal");
		db.execSQL("DROP TABLE IF EXISTS hombre");
		db.execSQL("DROP TABLE IF EXISTS mujer");
		
		// Reuses the creation statements so a fresh install and an upgraded install end with the
		// same schema.
		onCreate(db);
	}

}
