/*
 * Checks through reflection that the application component fills every @Inject field of the types
 * it can inject. For each inject method whose parameter type is not abstract, it creates an
 * instance of that type without running any constructor. It passes the instance to the method,
 * then walks the class and all its superclasses and asserts that each @Inject field is non-null,
 * naming the failing field as Type.field.
 */
package com.meltarix.portal.injection

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier
import javax.inject.Inject

@RunWith(RobolectricTestRunner::class)
class ApplicationComponentTest {
    @Test
    fun everyInjectTargetHasAllItsInjectFieldsFilledByTheComponentOfTheStart() {
        RuntimeEnvironment.getApplication()
        val component = ComponentProvider.getApplicationComponent()
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        // Abstract parameter types are skipped because allocateInstance cannot create them; only
        // the first parameter of each inject method is read.
        for (method in ApplicationComponent::class.java.methods.filter { it.name == "inject" && !Modifier.isAbstract(it.parameterTypes[0].modifiers) }) {
            val type = method.parameterTypes[0]
            // allocateInstance leaves every field at its default, so a non-null @Inject field can
            // only have been set by the inject call.
            val target = unsafe.allocateInstance(type)
            method.invoke(component, target)
            generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .filter { it.isAnnotationPresent(Inject::class.java) }
                .forEach { assertNotNull("${type.simpleName}.${it.name}", it.apply { isAccessible = true }.get(target)) }
        }
    }
}
