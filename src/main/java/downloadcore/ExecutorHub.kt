/*
 * Keeps one ExecutorHolder for the whole process, shared by the registry and by requests.
 */
package downloadcore

object ExecutorHub {
    val pool = ExecutorHolder()
}
