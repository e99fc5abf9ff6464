/*
 * One support notice: the title SupportActivity lists and the link a tap opens.
 */
package com.ixlaria.mutils

data class Notify(val title: String, val link: String)
