package app.action

/**
 * A view that reports its actions to a listener; RecyclerCell hands each cell's listener to the
 * view it creates.
 */
interface ActionListenerHost<T : ActionListener> {
    var mActionListener: T?

    @Suppress("UNCHECKED_CAST")
    fun setActionListener(listener: ActionListener?) {
        mActionListener = listener as T?
    }

    fun getActionListener(): T? = mActionListener
}
