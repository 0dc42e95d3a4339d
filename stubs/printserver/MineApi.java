package printserver;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * the profile, wallet, income, coupons, messages, push state and feedback.
 */
class MineApi {
    static void install(PrintServer server) {
    }
}
