package downloadcore

object ExecutorHub {
    val pool = ExecutorHolder()

    fun get() = this
}
