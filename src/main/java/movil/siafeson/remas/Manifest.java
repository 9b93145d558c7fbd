package movil.siafeson.remas;

/**
 * Class for permissions
 */
public final class Manifest
{
    /**
     * Permissions class
     */
    public static final class permission
    {
        /**
         * Constant for app
         */
        public static final String C2D_MESSAGE = "siafeson.movil.remas.permission.C2D_MESSAGE";
    }
}
