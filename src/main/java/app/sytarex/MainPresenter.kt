/*
 * Holds the main screen view that ModsCallback sends results to.
 */
package app.sytarex

class MainPresenter(val view: MainView)
