package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.domain.patterns_mvvm.VwModel
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

object WizStepModelHelper {
  // Simple class name with the "+StepModel" suffix stripped
  fun VwModel.modelName(): String {
    // Empty when the class has no qualified name, e.g. anonymous or local classes.
    var name = this::class.qualifiedName ?: ""
    name = name.replace("+StepModel", "")
    val idx = name.lastIndexOf(".")
    // Keeps the text after the last dot, e.g. "a.b.Outer.Inner" gives "Inner".
    if(idx > -1){ name = name.substring(idx+1) }
    return name
  }

  fun WizStepModel.dumpMe():String {
    return "Dump of \"${this.modelName()}\":\n"
  }

  // The same helpers called with the model as argument
  @JvmName("modelNameOf") fun modelName(model: VwModel) = model.modelName()
  @JvmName("dumpMeOf") fun dumpMe(model: WizStepModel) = model.dumpMe()
}
