package printserver;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * bringing files in and uploading them (order numbers, OSS upload info, convert, order status, scan orders).
 */
class UploadApi {
    static void install(PrintServer server) {
    }
}
