/*
 * Holds a mutable user name and age, with data-class equality and copy.
 */
package demo.data

data class InfoBean(
    var userName: String,
    var age: Int
)
