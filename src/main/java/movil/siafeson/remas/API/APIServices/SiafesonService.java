package movil.siafeson.remas.API.APIServices;

import java.util.List;

import movil.siafeson.remas.Models.Ddrs;
import movil.siafeson.remas.Models.Estacion;
import movil.siafeson.remas.Models.Estaciones;
import movil.siafeson.remas.Models.Generico;
import movil.siafeson.remas.Models.Horario;
import movil.siafeson.remas.Models.Modelos;
import movil.siafeson.remas.Models.ModelosDat;
import movil.siafeson.remas.Models.Municipios;
import movil.siafeson.remas.Models.Pasado;
import movil.siafeson.remas.Models.Pronosticos;
import movil.siafeson.remas.Models.ZonaAgricola;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Interface for implement API function
 */
public interface SiafesonService
{
    /**
     * Get all station values from database.
     *
     * @return Call<List<Estaciones>>
     */
    @GET("obtenerTodasEstaciones")
    Call<List<Estaciones>> getAllEstaciones();

    /**
     * Get all info DDR from database.
     *
     * @return Call<List<Ddrs>>
     */
    @GET ("obtenerTodosDdrs")
    Call<List<Ddrs>> getAllDDrs();

    /**
     * Get all stations info from a specific DDR.
     *
     * @param ID, DDR`s ID.
     * @return Call<List<Estaciones>>
     */
    @GET ("obtenerEstDDRs/{ID}")
    Call<List<Estaciones>> getDatEstacionDDR(@Path("ID") String ID);

    /**
     * Get info from a specific station.
     *
     * @param station_id, station`s ID.
     * @return Call<List<Estacion>>
     */
    @GET("obtenerDatEst/{estacion_id}")
    Call<List<Estacion>> getDatEstacion(@Path("estacion_id") String station_id);

    /**
     * Get info from a specific station in a specific date.
     *
     * @param station_id, station`s ID.
     * @param fecha, specific date.
     * @return Call<List<Estacion>>
     */
    @GET("obtenerDatEst/{estacion_id}/{fecha}")
    Call<List<Estacion>> getDatEstacionFecha(@Path("estacion_id") String station_id, @Path("fecha") String fecha);

    /**
     * Get the closest station to a specific coordinate.
     *
     * @param longitudeNetwork, station`s longitud.
     * @param latitudeNetwork, station`s latitud.
     * @return Call<List<Estacion>>
     */
    @GET ("obtenerDatEstCercana/{longitudeNetwork}/{latitudeNetwork}")
    Call<List<Estacion>> getDatEstacionCerca(@Path("longitudeNetwork") String longitudeNetwork, @Path("latitudeNetwork") String latitudeNetwork);

    /**
     * Get the closest station to a specific coordinate in a specific date.
     *
     * @param longitudeNetwork, station`s longitud.
     * @param latitudeNetwork, station`s latitud.
     * @param fecha, specific date.
     * @return Call<List<Estacion>> List of stations
     */
    @GET ("obtenerDatEstCercana/{longitudeNetwork}/{latitudeNetwork}/{fecha}")
    Call<List<Estacion>> getDatEstacionCercaFecha(@Path("longitudeNetwork") String longitudeNetwork, @Path("latitudeNetwork") String latitudeNetwork, @Path("fecha") String fecha);

    /**
     * Get past data of a station from a specific coordinate.
     *
     * @param station_id, station`s ID.
     * @param lon, station`s longitud.
     * @param lat, station`s latitud.
     * @return Call<List<Pasado>> List of stations
     */
    @GET ("obtenerDatEstPasado/{estacion_id}/{lon}/{lat}")
    Call<List<Pasado>> getPasado(@Path("estacion_id") String station_id, @Path("lon") String lon, @Path("lat") String lat);

    /**
     * Get all municipalities info from database.
     *
     * @return Call<List<Municipios>>
     */
    @GET("obtenerTodosMunicipios")
    Call<List<Municipios>> getAllMunicipios();

    /**
     * Get all zones info from database.
     *
     * @return Call<List<ZonaAgricola>> List of zones
     */
    @GET("obtenerTodosZAs")
    Call<List<ZonaAgricola>> getAllZAs();

    /**
     * Get all crop models info from database.
     *
     * @return Call<List<Modelos>> List
     */
    @GET("obtenerAllModelos")
    Call<List<Modelos>> getAllModelos();

    /**
     * Get info from a crop model in a specific zone.
     *
     * @param idZone, zone`s ID.
     * @param idModel, crop model`s ID.
     * @return Call<List<ModelosDat>> List of crop models
     */
    @GET("obtenerDatModelos/{ZonaID}/{ModeloID}")
    Call<List<ModelosDat>> getAllModelosDat(@Path("ZonaID") String idZone, @Path("ModeloID") String idModel);

    /**
     * Get forecast from a specific coord.
     *
     * @param lat, station`s latitud.
     * @param lon, station`s longitud.
     * @return Call<List<Pronosticos>> List
     */
    @GET("getPronosticoPunto/{lat}/{lon}")
    Call<List<Pronosticos>> getPronostico(@Path("lat") String lat, @Path("lon") String lon);

    /**
     * Get hourly forecast for a station.
     *
     * @param ID, station`s ID.
     * @return Call<Horario>
     */
    @GET("getForecastStationHourly/{ID}")
    Call<Horario> getDatHorario(@Path("ID") String ID);

    /**
     * Get info from a generic Json.
     *
     * @param aplicacion, endpoint type.
     * @param station_id, station`s ID.
     * @param ID, variable`s ID.
     * @return Call<List<Generico>> List
     */
    @GET("{tipo}/{ID}/{VariableID}")
    Call<List<Generico>> getDatGenerico(@Path("tipo") String aplicacion, @Path("ID") String station_id,@Path("VariableID") String ID);
}
