/*
 * A custom View holds a generic state object and carries it through Android's save and restore by
 * turning it into JSON with Gson. onSaveInstanceState packs the superclass state and that JSON
 * into a JsonParcelable. onRestoreInstanceState unpacks it, gives the inner state to super, then
 * rebuilds the object from the JSON using the class passed to the secondary constructor. The
 * Parceler writes the super state before the string, and create must read them back in that same
 * order.
 */
package com.mimerio.aristonnet.android.components

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mimerio.aristonnet.helpers.LoggerUtils

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

open class ViewWithState<TState> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): View(context, attrs, defStyleAttr, defStyleRes)
{
    private var _state: TState? = null
    var state: TState?
        get() = _state
        set(value) {
            _state = value
        }
    private var defaultState: Class<TState>? = null
    /**
     * This is created lazily, on the first save or restore that needs it.
     */
    private val serializer: JsonParcelable.ISerializer by lazy { JsonParcelable.DefaultSerializer()}

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0, clazz: Class<TState>):
            this(context, attrs, defStyleAttr, defStyleRes)
    {
        defaultState = clazz
        // Reflection needs TState to have a no-argument constructor, or this line throws.
        state = clazz.getDeclaredConstructor().newInstance();
    }

    @Parcelize
    class JsonParcelable(val superStateValue: Parcelable?, val json: String) : View.BaseSavedState(superStateValue), Parcelable
    {
        companion object : Parceler<JsonParcelable>
        {
            override fun JsonParcelable.write(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(superStateValue, flags)
                parcel.writeString(json)
            }

            override fun create(parcel: Parcel): JsonParcelable {
                // The class's own loader is passed so the nested superclass state can be
                // unmarshalled.
                val superState: Parcelable? = parcel.readParcelable(JsonParcelable::class.java.classLoader)
                // A null string read from the parcel becomes an empty JSON string.
                return JsonParcelable(superState, parcel.readString() ?: "")
            }
        }

        interface ISerializer
        {
            fun <T> serialize(obj: T): String
            fun <T> deserialize(json: String, clazz: Class<T>): T
        }

        class DefaultSerializer(): ISerializer
        {
            private val gson = Gson();
            override fun <T> serialize(obj: T): String = gson.toJson(obj)

            override fun <T> deserialize(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState();
        val serializedState = serializer.serialize(state)
        return JsonParcelable(superState, serializedState)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is JsonParcelable)
        {
            // The superclass gets its own state back before this view's fields are replaced.
            super.onRestoreInstanceState(state.superStateValue)
            try {
                // Without a state class, the saved JSON is read as a ViewState
                if (defaultState == null) {
                    this.state = serializer.deserialize(
                        json = state.json, ViewState::class.java
                    ) as TState
                } else {
                    this.state = serializer.deserialize(json = state.json, defaultState!!);
                }
            }
            catch (ex: JsonSyntaxException) {
                LoggerUtils.error("ViewWithState", "Exception in onRestoreInstanceState: ${ex.message}");
            }
        }
        else
        {
            // A Parcelable that this class did not produce goes to super unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * This is the fallback shape for saved JSON when the view was built without a state class.
     */
    data class ViewState(
        val text: String = "",
        val isVisible: Boolean = true,
        @ColorInt val color: Int = Color.BLACK
    )
}
