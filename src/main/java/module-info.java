/**
 * Declares the application module, which names no requirements or exports.
 */
module CPUSpikerApp {

}
