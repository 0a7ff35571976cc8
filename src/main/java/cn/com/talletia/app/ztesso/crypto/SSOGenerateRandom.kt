/*
 * Returns a 10-character string of digits, each drawn independently from 0 to 9; UNTIL sets both
 * the length and the bound.
 */
package cn.com.talletia.app.ztesso.crypto

import kotlin.random.Random

private const val UNTIL = 10

object SSOGenerateRandom {
    fun generateRandomNumber(): String{
        var buffer = StringBuilder()
        for (index in 0 until UNTIL){
            buffer.append(Random.nextInt(UNTIL))
        }
        return buffer.toString()
    }
}
