package cn.com.talletia.router.common

/**
 * The selection state of a search result. Kept apart from SearchableModel because Kotlin models
 * override these as properties, while SearchableModel's getters are overridden as functions.
 */
interface Selectable {
    var selected: Boolean

    /** Selected from the start and not to be unselected. */
    var selectedAndUnselectable: Boolean
}
