/*
 * Checks that the app's resources load under Robolectric with a plain Application: a string reads
 * the same through both R classes, a layout inflates with its data-binding tag, every string
 * formats, every drawable loads, and every data-binding layout inflates with its views set. The
 * `ids` helper turns an R class's static fields into name/id pairs for the loops.
 */
package com.mimerio.aristonnet.android

import android.app.Application
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

/** The resource apk that aapt builds loads, and the app's R classes resolve through it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    /**
     * The theme is set before any inflation, so that theme attributes in layouts and drawables
     * resolve.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }

    /**
     * Each static field's value is read as an int, so a static field of another type would make
     * this throw.
     */
    private fun ids(type: Class<*>) = type.fields.filter { Modifier.isStatic(it.modifiers) }.map { it.name to it.getInt(null) }

    @Test
    fun appRResolvesStringsAndLayouts() {
        assertEquals(context.getString(R.string.wait), context.getString(com.mimerio.aristonnet.R.string.wait))
        val root = LayoutInflater.from(context).inflate(R.layout.wait_dialog, null)
        // Data binding tags a processed layout's root as "layout/<name>_0", so this shows the
        // layout went through data binding.
        assertEquals("layout/wait_dialog_0", root.tag)
        assertEquals(context.getString(R.string.wait), root.findViewById<TextView>(R.id.txtMsg).text.toString())
    }

    @Test
    fun everyStringResolvesWithItsArguments() {
        for ((name, id) in ids(R.string::class.java) + ids(com.mimerio.aristonnet.R.string::class.java)) {
            val raw = context.getString(id)
            // Only positional %n$s and %n$d are counted. For example, "%2$d of %1$s" sorts to
            // indexes 1 and 2 and gives the arguments "x" and 7.
            val args = Regex("%(\\d+)\\$([sd])").findAll(raw).sortedBy { it.groupValues[1].toInt() }
                .map { if (it.groupValues[2] == "d") 7 else "x" }.toList().toTypedArray()
            val text = context.getString(id, *args)
            assertTrue(name, text.isNotEmpty() && !text.contains("%1$"))
        }
    }

    @Test
    fun everyDrawableLoads() {
        for ((name, id) in ids(R.drawable::class.java)) assertNotNull(name, ContextCompat.getDrawable(context, id))
    }

    /** Every layout that the app's data binding mapper knows inflates into its binding, with its bound views present. */
    @Test
    fun everyDataBindingLayoutInflatesWithItsViews() {
        // The generated mapper's private table is read by reflection, and each of its keys is a
        // layout id.
        val lookup = DataBinderMapperImpl::class.java.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP").apply { isAccessible = true }.get(null) as SparseIntArray
        val inflater = LayoutInflater.from(context)
        for (i in 0 until lookup.size()) {
            val layout = lookup.keyAt(i)
            val name = context.resources.getResourceEntryName(layout)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertNotNull(name, binding)
            // Each public instance field of a View or nested binding type must be non-null after
            // inflation.
            binding.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) && (View::class.java.isAssignableFrom(it.type) || ViewDataBinding::class.java.isAssignableFrom(it.type)) }
                .forEach { assertNotNull("$name.${it.name}", it.get(binding)) }
        }
    }
}
