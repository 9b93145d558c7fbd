/*
 * Static helpers for the app: reading the saved station key from SharedPreferences, whose empty
 * result sends the splash screen to the decide screen instead of the main one; checking Wi-Fi and
 * mobile connectivity separately; and building a Spanish weather summary from an Estacion's
 * readings.
 */
package movil.siafeson.remas.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import movil.siafeson.remas.Models.Estacion;

public class Util {
    private LocationManager locationManager;

    /**
     * Returns an empty string, not null, when "estacion" was never saved, so callers can test it
     * with TextUtils.isEmpty.
     */
    public static String getUserEstacionPrefs(SharedPreferences prefs) {
        return prefs.getString("estacion", "");
    }

    /**
     * Checks Wi-Fi only: true just when Wi-Fi info exists and reports connected, so a phone on
     * mobile data alone gets false here.
     */
    public static Boolean isOnlineNet(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isOnlineNet but for the mobile network type.
     */
    public static Boolean isOnlineNetM(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * estacion must be non-null; null getter values appear as "null" in the text.
     */
    public static String creaMsj(Estacion estacion) {

        String cad = "La estación: "+estacion.getNombre()+" ubicada en "+estacion.getMunicipio() +
                " indica una temperatura promedio de "+estacion.getTp()+" °C" +
                "\nMáxima: "+estacion.getTmax()+" °C" +
                "\nMínima:  "+estacion.getTmin()+" °C" +
                "\nHumedad relativa: "+estacion.getHr()+" %" +
                "\nPrecipitación: "+estacion.getPrecip()+" mm" +
                "\nETo (Últimos 7 dias): "+estacion.getEvo()+" mm" +
                "\nVelocidad del viento: "+estacion.getVv()+" Km/h" +
                "\nDireción del viento: "+estacion.getDv()+" °Az" +
                "\nRadiación solar: "+estacion.getRs()+" W/m2" +
                "\nPresión barométrica: "+estacion.getPb()+" mbar" +
                "\nHoras frío: "+estacion.getHf() +
                "\nHoras frío efectivas: " + estacion.getHfe() +
                "\n(Datos obtenidos de REMAS "+estacion.getUltimo_dato()+"  )." ;

        return cad;
    }
}
