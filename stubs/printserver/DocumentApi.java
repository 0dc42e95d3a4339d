package printserver;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * my documents (uploads, collections, purchases, published documents, publish, modify, review).
 */
class DocumentApi {
    static void install(PrintServer server) {
    }
}
