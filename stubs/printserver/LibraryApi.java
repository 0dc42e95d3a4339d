package printserver;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * the document library (channels, banners, tags, searches, collect and like, majors, schools, users and follows).
 */
class LibraryApi {
    static void install(PrintServer server) {
    }
}
