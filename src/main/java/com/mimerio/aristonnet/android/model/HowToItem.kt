/*
 * Holds the title, subtitle, icon id and button setup for one guide step. Every field starts as
 * empty, zero or false, and each secondary constructor fills only some of them.
 */
package com.mimerio.aristonnet.android.model

class HowToItem() {
    var title: String = ""
    var subtitle: String = ""
    var buttonNext: String = ""
    var buttonBack: String = ""
    var iconDesignerId: Int = 0
    var withOneButton: Boolean = false

    /**
     * Leaves both button labels empty and withOneButton false.
     */
    constructor(title: String, subtitle: String, iconDesignerId: Int) : this() {
        this.title = title
        this.subtitle = subtitle
        this.iconDesignerId = iconDesignerId
    }

    /**
     * withOneButton stays false when the caller omits it.
     */
    constructor(
        title: String,
        subtitle: String,
        iconDesignerId: Int,
        buttonNext: String,
        buttonBack: String,
        withOneButton: Boolean = false,
    ) : this() {
        this.title = title
        this.subtitle = subtitle
        this.iconDesignerId = iconDesignerId
        this.buttonNext = buttonNext
        this.buttonBack = buttonBack
        this.withOneButton = withOneButton
    }
}
