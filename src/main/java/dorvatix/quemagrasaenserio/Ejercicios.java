/*
 * Reads sexo, edad and saved FCR values from the "MisPreferencias" preferences, shows them, and
 * lets the user type an FCR value into a field. CalculaFCE parses that field and turns it into an
 * FCEmin–FCEmax band. GuardaValores stores the result, and the situation dialog shows it next to a
 * text band that MiSituacionActual picks from age and sex tables. The routine links go through the
 * same validate-and-save step before opening RutinaA or RutinaB. FCR, FCEmin, FCEmax and situacion
 * are shared fields, so each click must recompute before it reads them. Back and the return button
 * lead to MainActivity.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Ejercicios extends BaseActivity{
    /**
     * Kept as a field so the title-bar helper in onCreate receives this activity.
     */
    Activity activity = this;

    /**
     * CalculaFCE reads FCR from this field on every click, so an edit takes effect on the next
     * button press without any change listener.
     */
    private EditText editFCR;

    private TextView txtSexo;
    private TextView txtEdad;

    private String sexo;
    private int edad;
    /**
     * Loaded from preferences in onCreate and overwritten by each call to CalculaFCE that parses
     * the field.
     */
    private int FCR;
    private int FCEmin;
    private int FCEmax;
    /**
     * Both levels are percentages of FCres and are divided by 100 in CalculaFCE. While FCres is
     * positive, nivel_min must stay below nivel_max to keep FCEmin at or below FCEmax.
     */
    private double nivel_max = 70;//70%
    private double nivel_min = 60;//60%
    /**
     * Stays null until MiSituacionActual assigns it. When no band matches, it keeps whatever an
     * earlier click left in it.
     */
    private String situacion = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_ejercicios);
        new PreparaBarraTitulo(activity, getString(R.string.titulo_ejercicios));

        // These keys are the ones GuardaValores writes, so FCR values saved on an earlier visit
        // reappear here.
        prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        editor = prefs.edit();

        // The "cero" default matches none of the four accepted spellings. With nothing stored,
        // txtSexo keeps its layout text and CalculaFCE uses the 220 formula.
        sexo = prefs.getString("sexo", "cero");

        // With the default of 0, FCmax becomes 220 or 226, and MiSituacionActual finds no age
        // band.
        edad = prefs.getInt("edad", 0);

        FCR = prefs.getInt("FCR", 0);
        FCEmin = prefs.getInt("FCEmin", 0);
        // These two are loaded but not displayed here; the dialog shows them only after CalculaFCE
        // has recomputed them.
        FCEmax = prefs.getInt("FCEmax", 0);

        txtSexo = (TextView)findViewById(R.id.txtValorSexo);
        // Two separate ifs, but the spellings are disjoint, so at most one sets the text.
        if(sexo.equals("Hombre") || sexo.equals("Male") ){
            txtSexo.setText(getString(R.string.hombre));
        }
        if(sexo.equals("Mujer") || sexo.equals("Female") ){
            txtSexo.setText(getString(R.string.mujer));
        }

        txtEdad = (TextView)findViewById(R.id.txtValorEdad);
        txtEdad.setText(Integer.toString(edad));

        editFCR = (EditText)findViewById(R.id.editFCR);
        // Zero means nothing was saved yet, so the field is left empty for the user to fill.
        if(FCR > 0)
            editFCR.setText(Integer.toString(FCR));

        AyudaFCR();
        BotonSituacionActual();
        // Five views each open a routine: RutinaA on days 1, 3 and 6, RutinaB on days 2 and 5, all
        // behind the same validate-and-save gate.
        BotonRutinas(R.id.txtRutinaADia1,RutinaA.class);
        BotonRutinas(R.id.txtRutinaADia2, RutinaB.class);
        BotonRutinas(R.id.txtRutinaADia3,RutinaA.class);
        BotonRutinas(R.id.txtRutinaADia5,RutinaB.class);
        BotonRutinas(R.id.txtRutinaADia6, RutinaA.class);
        BotonRegresar();
    }

    public void AyudaFCR(){
        Button boton = (Button) findViewById( R.id.btnAyudaFcr );
        // The help dialog only displays a layout and touches none of the activity's fields.
        boton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creo el Dialog y le paso el layout
                    final Dialog dialog = new Dialog(context);
                    //remueve la propiedad del layout de que tenga titulo
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_ayuda_fcr);

                    // This local boton shadows the outer one and refers to the close button inside
                    // the dialog.
                    Button boton = (Button)dialog.findViewById(R.id.btnCerrar);
                    boton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        );
    }

    public void BotonSituacionActual(){
        Button boton = (Button) findViewById( R.id.btnSituacionActual );
        boton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On invalid input, CalculaFCE has already shown its alert and returns false,
                    // so no dialog opens.
                    if(CalculaFCE()){
                        // GuardaValores parses the field again and recomputes before writing, so
                        // the stored values equal the ones shown below.
                        GuardaValores();
                        // Creo el Dialog y le paso el layout
                        final Dialog dialog = new Dialog(context);
                        //remueve la propiedad del layout de que tenga titulo
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.activity_situacion_actual_fcr);

                        Button boton = (Button)dialog.findViewById(R.id.btnCerrar);
                        boton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // Must run before the setText calls that read situacion. It takes the
                        // current field values, not the preferences.
                        MiSituacionActual(FCR,edad,sexo);

                        TextView situacionFCR = (TextView)dialog.findViewById(R.id.txtTuSituacionFcr);
                        TextView valorFCR = (TextView)dialog.findViewById(R.id.txtValorFcr);
                        situacionFCR.setText(situacion);
                        // The leading space separates the number from the label beside it in the
                        // layout.
                        valorFCR.setText(" "+String.valueOf(FCR)+" "+getString(R.string.uFCR));
                        TextView txtFCEmax = (TextView)dialog.findViewById(R.id.txtValorFCEmax);
                        TextView txtFCEmin = (TextView)dialog.findViewById(R.id.txtValorFCEmin);
                        txtFCEmax.setText(Integer.toString(FCEmax)+" "+getString(R.string.uFCR));
                        txtFCEmin.setText(Integer.toString(FCEmin)+" "+getString(R.string.uFCR));

                        dialog.show();
                    }
                }
            }
        );
    }

    public boolean CalculaFCE(){
        try{
            // parseInt throws NumberFormatException on an empty field, non-digits, surrounding
            // spaces or a value outside int range; the catch below handles all of these.
            FCR = Integer.parseInt(editFCR.getText().toString());
            // FCR has already been assigned, so a rejected value of 30 or less stays in the field
            // without being saved. No upper bound is checked.
            if(FCR <= 30){
                MensajeAlerta.Mensaje(this,getString(R.string.msje_fcr_incoherente),getString(R.string.error_fcr_incoherente),null,getString(R.string.aceptar),null,null);
                return false;
            }
        }catch(NumberFormatException e){
            MensajeAlerta.Mensaje(this,"Oops!",getString(R.string.error_fcr),null,getString(R.string.aceptar),null,null);
            return false;
        }

        // Compared against the same four spellings as elsewhere, so the "cero" default falls into
        // the 220 branch.
        int FCmax;
        // The 226 formula applies when the stored sexo is "Mujer" or "Female"; any other value,
        // including the default, uses 220.
        if(sexo.equals("Mujer") || sexo.equals("Female")){

            FCmax = 226 - edad;

        }else{
            FCmax = 220 - edad;
        }

        // FCres is negative when FCR exceeds FCmax, and then both FCE values come out below FCR.
        int FCres = FCmax - FCR;

        //FCE = (FCmax - FCR) * nivel / 100 + FCR, redondeado
        FCEmax = (int)((FCres * nivel_max)/100+FCR+0.5);
        // Adding 0.5 before the int cast rounds halves upward for positive results. For sexo
        // "Hombre", edad 30 and FCR 60: FCmax = 190 and FCres = 130. FCEmax = 91 + 60 + 0.5 =
        // 151.5, cast to 151. FCEmin = 78 + 60 + 0.5 = 138.5, cast to 138.
        FCEmin = (int)((FCres * nivel_min)/100+FCR+0.5);
        // Returns true only after FCR, FCEmax and FCEmin have all been set.
        return true;
    }

    /**
     * Writes nothing when the field fails validation, so the stored values keep their earlier
     * contents.
     */
    public void GuardaValores(){
        if(CalculaFCE()){
            editor.putInt("FCR", FCR);
            editor.putInt("FCEmax", FCEmax);
            editor.putInt("FCEmin", FCEmin);
            // commit writes synchronously on the calling thread; its boolean result is ignored.
            editor.commit();
        }
    }

    //clasifica la FCR segun la edad y el sexo
    public void MiSituacionActual(int fcr, int edad, String sexo){
        // Only a stored sexo spelled as hombre or mujer in Spanish or English is classified; any
        // other value, or an age under 18, leaves situacion unchanged.
        if(sexo.equals("Hombre") || sexo.equals("Male")){

            // Within each age block the fcr ranges are contiguous and don't overlap, so exactly
            // one assignment runs. For example, edad 22 with fcr 63 gives the fcr_buena text
            // followed by " 56 - 61 ".
            if(edad >= 18 && edad <=25){

                // fcr values below 31 never get here from the dialog, because CalculaFCE rejects
                // them first.
                if(fcr<=55)situacion = getString(R.string.fcr_atleta);
                if(fcr>=56 && fcr<=61)situacion = getString(R.string.fcr_excelente)+" 49 - 55 ";
                if(fcr>=62 && fcr<=65)situacion = getString(R.string.fcr_buena)+" 56 - 61 ";
                if(fcr>=66 && fcr<=69)situacion = getString(R.string.fcr_sobre)+" 62 - 65 ";
                if(fcr>=70 && fcr<=73)situacion = getString(R.string.fcr_promedio)+" 66 - 69 ";
                if(fcr>=74 && fcr<=81)situacion = getString(R.string.fcr_debajo)+" 70 - 73 ";
                if(fcr>=82)situacion = getString(R.string.fcr_pobre)+" 70 - 73 ";
            }

            // The age blocks are independent ifs rather than else-ifs, so every block whose age
            // test passes assigns in turn.
            if(edad >= 26 && edad <=35){

                if(fcr<=54)situacion = getString(R.string.fcr_atleta);
                if(fcr>=55 && fcr<=61)situacion = getString(R.string.fcr_excelente)+" 49 - 54 ";
                if(fcr>=62 && fcr<=65)situacion = getString(R.string.fcr_buena)+" 55 - 61 ";
                if(fcr>=66 && fcr<=70)situacion = getString(R.string.fcr_sobre)+" 62 - 65 ";
                if(fcr>=71 && fcr<=74)situacion = getString(R.string.fcr_promedio)+" 66 - 70 ";
                if(fcr>=75 && fcr<=81)situacion = getString(R.string.fcr_debajo)+" 71 - 74 ";
                if(fcr>=82)situacion = getString(R.string.fcr_pobre)+" 71 - 74 ";
            }

            if(edad >= 36 && edad <=45){

                if(fcr<=56)situacion = getString(R.string.fcr_atleta);
                if(fcr>=57 && fcr<=62)situacion = getString(R.string.fcr_excelente)+" 50 - 56 ";
                if(fcr>=63 && fcr<=66)situacion = getString(R.string.fcr_buena)+" 57 - 62 ";
                if(fcr>=67 && fcr<=70)situacion = getString(R.string.fcr_sobre)+" 63 - 66 ";
                if(fcr>=71 && fcr<=75)situacion = getString(R.string.fcr_promedio)+" 67 - 70 ";
                if(fcr>=76 && fcr<=82)situacion = getString(R.string.fcr_debajo)+" 71 - 75 ";
                if(fcr>=83)situacion = getString(R.string.fcr_pobre)+" 71 - 75 ";
            }

            if(edad >= 46 && edad <=55){

                if(fcr<=57)situacion = getString(R.string.fcr_atleta);
                if(fcr>=58 && fcr<=63)situacion = getString(R.string.fcr_excelente)+" 50 - 57 ";
                if(fcr>=64 && fcr<=67)situacion = getString(R.string.fcr_buena)+" 58 - 63 ";
                if(fcr>=68 && fcr<=71)situacion = getString(R.string.fcr_sobre)+" 64 - 67 ";
                if(fcr>=72 && fcr<=76)situacion = getString(R.string.fcr_promedio)+" 68 - 71 ";
                if(fcr>=77 && fcr<=83)situacion = getString(R.string.fcr_debajo)+" 72 - 76 ";
                if(fcr>=84)situacion = getString(R.string.fcr_pobre)+" 72 - 76 ";
            }

            if(edad >= 56 && edad <=65){

                if(fcr<=56)situacion = getString(R.string.fcr_atleta);
                if(fcr>=57 && fcr<=61)situacion = getString(R.string.fcr_excelente)+" 51 - 56 ";
                if(fcr>=62 && fcr<=67)situacion = getString(R.string.fcr_buena)+" 57 - 61 ";
                if(fcr>=68 && fcr<=71)situacion = getString(R.string.fcr_sobre)+" 62 - 67 ";
                if(fcr>=72 && fcr<=75)situacion = getString(R.string.fcr_promedio)+" 68 - 71 ";
                if(fcr>=76 && fcr<=81)situacion = getString(R.string.fcr_debajo)+" 72 - 75 ";
                if(fcr>=82)situacion = getString(R.string.fcr_pobre)+" 72 - 75 ";
            }

            // An edad of exactly 65 also passes the 56–65 test above, so both blocks run and this
            // later assignment is the one kept.
            if(edad >= 65 ){

                if(fcr<=55)situacion = getString(R.string.fcr_atleta);
                if(fcr>=56 && fcr<=61)situacion = getString(R.string.fcr_excelente)+" 50 - 55 ";
                if(fcr>=62 && fcr<=65)situacion = getString(R.string.fcr_buena)+" 56 - 61 ";
                if(fcr>=66 && fcr<=69)situacion = getString(R.string.fcr_sobre)+" 62 - 65 ";
                if(fcr>=70 && fcr<=73)situacion = getString(R.string.fcr_promedio)+" 66 - 69 ";
                if(fcr>=74 && fcr<=79)situacion = getString(R.string.fcr_debajo)+" 70 - 73 ";
                if(fcr>=80)situacion = getString(R.string.fcr_pobre)+" 70 - 73 ";
            }

        }

        // A separate if from the Hombre block; since the spellings are disjoint, only one of the
        // two blocks can run.
        if(sexo.equals("Mujer") || sexo.equals("Female")){

            if(edad >= 18 && edad <=25){

                if(fcr<=60)situacion = getString(R.string.fcr_atleta);
                if(fcr>=61 && fcr<=65)situacion = getString(R.string.fcr_excelente)+" 54 - 60 ";
                if(fcr>=66 && fcr<=69)situacion = getString(R.string.fcr_buena)+" 61 - 65 ";
                if(fcr>=70 && fcr<=73)situacion = getString(R.string.fcr_sobre)+" 66 - 69 ";
                if(fcr>=74 && fcr<=78)situacion = getString(R.string.fcr_promedio)+" 70 - 73 ";
                if(fcr>=79 && fcr<=84)situacion = getString(R.string.fcr_debajo)+" 74 - 78 ";
                if(fcr>=85)situacion = getString(R.string.fcr_pobre)+" 74 - 78 ";
            }

            if(edad >= 26 && edad <=35){

                if(fcr<=59)situacion = getString(R.string.fcr_atleta);
                if(fcr>=60 && fcr<=64)situacion = getString(R.string.fcr_excelente)+" 54 - 59 ";
                if(fcr>=65 && fcr<=68)situacion = getString(R.string.fcr_buena)+" 60 - 64 ";
                if(fcr>=69 && fcr<=72)situacion = getString(R.string.fcr_sobre)+" 65 - 68 ";
                if(fcr>=73 && fcr<=76)situacion = getString(R.string.fcr_promedio)+" 69 - 72 ";
                if(fcr>=77 && fcr<=82)situacion = getString(R.string.fcr_debajo)+" 73 - 76 ";
                // In this band the fcr_pobre text is set with no range appended, unlike the other
                // bands.
                if(fcr>=83)situacion = getString(R.string.fcr_pobre);
            }

            if(edad >= 36 && edad <=45){

                if(fcr<=59)situacion = getString(R.string.fcr_atleta);
                if(fcr>=60 && fcr<=64)situacion = getString(R.string.fcr_excelente)+" 54 - 59 ";
                if(fcr>=65 && fcr<=69)situacion = getString(R.string.fcr_buena)+" 60 - 64 ";
                if(fcr>=70 && fcr<=73)situacion = getString(R.string.fcr_sobre)+" 65 - 69 ";
                if(fcr>=74 && fcr<=78)situacion = getString(R.string.fcr_promedio)+" 70 - 73 ";
                if(fcr>=79 && fcr<=84)situacion = getString(R.string.fcr_debajo)+" 74 - 78 ";
                if(fcr>=85)situacion = getString(R.string.fcr_pobre)+" 74 - 78 ";
            }

            if(edad >= 46 && edad <=55){

                if(fcr<=60)situacion = getString(R.string.fcr_atleta);
                if(fcr>=61 && fcr<=65)situacion = getString(R.string.fcr_excelente)+" 54 - 60 ";
                if(fcr>=66 && fcr<=69)situacion = getString(R.string.fcr_buena)+" 61 - 65 ";
                if(fcr>=70 && fcr<=73)situacion = getString(R.string.fcr_sobre)+" 66 - 69 ";
                if(fcr>=74 && fcr<=77)situacion = getString(R.string.fcr_promedio)+" 70 - 73 ";
                if(fcr>=78 && fcr<=83)situacion = getString(R.string.fcr_debajo)+" 74 - 77 ";
                if(fcr>=84)situacion = getString(R.string.fcr_pobre)+" 74 - 77 ";
            }

            if(edad >= 56 && edad <=65){

                if(fcr<=59)situacion = getString(R.string.fcr_atleta);
                if(fcr>=60 && fcr<=64)situacion = getString(R.string.fcr_excelente)+" 54 - 59 ";
                if(fcr>=65 && fcr<=68)situacion = getString(R.string.fcr_buena)+" 60 - 64 ";
                if(fcr>=69 && fcr<=73)situacion = getString(R.string.fcr_sobre)+" 65 - 68 ";
                if(fcr>=74 && fcr<=77)situacion = getString(R.string.fcr_promedio)+" 69 - 73 ";
                if(fcr>=78 && fcr<=83)situacion = getString(R.string.fcr_debajo)+" 74 - 77 ";
                if(fcr>=84)situacion = getString(R.string.fcr_pobre)+" 74 - 77 ";
            }

            // As in the Hombre table, edad 65 runs both this block and the 56–65 block, and this
            // one's result is kept.
            if(edad >= 65 ){

                if(fcr<=59)situacion = getString(R.string.fcr_atleta);
                if(fcr>=60 && fcr<=64)situacion = getString(R.string.fcr_excelente)+" 54 -59 ";
                if(fcr>=65 && fcr<=68)situacion = getString(R.string.fcr_buena)+" 60 - 64 ";
                if(fcr>=69 && fcr<=72)situacion = getString(R.string.fcr_sobre)+" 65 - 68 ";
                if(fcr>=73 && fcr<=76)situacion = getString(R.string.fcr_promedio)+" 69 - 72 ";
                if(fcr>=77 && fcr<=84)situacion = getString(R.string.fcr_debajo)+" 73 - 76 ";
                if(fcr>=85)situacion = getString(R.string.fcr_pobre)+" 73 - 76 ";
            }

        }
    }

    /**
     * rutina is final so the anonymous listener can capture it; each caller passes either RutinaA
     * or RutinaB.
     */
    public void BotonRutinas(int boton_id,final Class<?> rutina){
        TextView boton = (TextView)findViewById(boton_id);
        boton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The routine opens only when the field holds a value above 30, and the values
                    // are saved before startActivity.
                    if(CalculaFCE()){
                        GuardaValores();
                        Intent intent = new Intent(Ejercicios.this, rutina);
                        startActivity(intent);
                    }
                }
            }
        );
    }

    public void BotonRegresar(){
        Button boton = (Button) findViewById( R.id.btnRegresar );
        boton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No flags are added here, unlike onBackPressed, which sets
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    Intent intent = new Intent(Ejercicios.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        );
    }

    /**
     * super.onBackPressed is not called, so this activity is not finished directly; leaving
     * depends on the intent below.
     */
    @Override
    public void onBackPressed() {
        //si el usuario pulsa la tecla BACK
        //volvemos a la pantalla principal
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if a MainActivity instance is already in the task, the activities above
        // it are finished and that instance is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calling setIntent after super makes getIntent return the newest intent when this
        // instance is reused instead of recreated.
        super.onNewIntent(intent);
        //igualamos el intent de la actividad con el nuevo
        setIntent(intent);
    }

}
