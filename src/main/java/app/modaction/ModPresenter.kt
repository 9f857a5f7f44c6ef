/*
 * Holds the mod screen fragment that the step callbacks update.
 */
package app.modaction

import org.dortetec.audaters.view.mod.ModFragment

class ModPresenter(val view: ModFragment)
