package meen.apps.ledgermanager.android

import java.io.File

/**
 * File helpers used by the Kotlin screens.
 */
class Utils {
    fun loadStringFromFile(file: File): String = file.readText()
}
