/*
 * Acts as a factory function for the content detail view model: each call asks Koin for a
 * ContentDetailViewModel bound to the given lifecycle owner, using the stored qualifier and
 * parameter definition.
 */
package cn.com.talletia.app.space.ui.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ContentDetailActivityViewModelProvider(private val owner: LifecycleOwner, private val qualifier: Qualifier?,
                                             private val function: ParametersDefinition?) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return owner.getViewModel(ContentDetailViewModel::class, qualifier, function)
    }
}
