/*
 * Contract between a chat list and its beans: the factory decides whether an item gets a bean at
 * all, and is told when a bean is reused.
 */
package us.zoom.zmsg.dataflow

interface BeanFactory<Key, Raw : DataItem<Key>, Bean : DataBean<Key, Raw>> {
    /** The bean to show for the item, or null to leave it out. */
    fun createBean(data: Raw): Bean?

    /** The bean has been given its item again, perhaps a new one. */
    fun updateBean(bean: Bean)
}
