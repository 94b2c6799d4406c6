package dorvatix.quemagrasaenserio;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FechaActual {
    //regresa la fecha actual con formato dd/MM/yyyy
    static public String Fecha(){
        // A new formatter each call, using default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy");
        //fecha y hora actuales
        return sf.format(new Date());
    }
}
