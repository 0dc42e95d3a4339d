package printserver;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * ordering and printing (price, printers, tasks, pay, coupons, repair, cancel).
 */
class OrderApi {
    static void install(PrintServer server) {
    }
}
