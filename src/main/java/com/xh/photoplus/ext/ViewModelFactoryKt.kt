/*
 * Obtains view models through ViewModelFactory and links PPAbsViewModel events to an activity. The
 * fragment-scoped variant skips that link. The activity variants and the fragment variant scoped
 * to its activity pass the activity to initAbsViewModel, which ties the finish, result, message
 * and progress LiveData to the activity lifecycle.
 */
package com.xh.photoplus.ext

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsViewModel

/**
 * A new factory is made on each call, and it holds no state.
 */
fun obtainViewModelFactory(): ViewModelFactory = ViewModelFactory()

inline fun <reified T : ViewModel> Fragment.obtainFragViewModel(viewModelClass: Class<T>): T
        = ViewModelProviders.of(this, obtainViewModelFactory()).get(viewModelClass)

inline fun <reified T : ViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T
{
    // requireActivity throws if the fragment is not attached, so this must run after attachment.
    val activity = requireActivity()
    return ViewModelProviders.of(activity, obtainViewModelFactory()).get(viewModelClass).apply {
        // Fragments of one activity get the same instance, and each call binds the observers to
        // the activity again.
        initAbsViewModel(activity as? ComponentActivity, this)
    }
}

inline fun <reified T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T =
    ViewModelProviders.of(this, obtainViewModelFactory()).get(viewModelClass).apply {
        initAbsViewModel(this@obtainViewModel, this)
    }

fun initAbsViewModel(owner: ComponentActivity?, viewModel: ViewModel)
{
    // A null owner leaves the model unbound.
    owner ?: return
    if (viewModel is PPAbsViewModel)
    {
        // These observers follow the owner's lifecycle. Those this owner attached before are
        // removed first, so each owner holds one set.
        viewModel._finish.removeObservers(owner)
        viewModel._finishForResult.removeObservers(owner)
        viewModel._showMessage.removeObservers(owner)
        viewModel._progress.removeObservers(owner)
        viewModel._finish.observe(owner, Observer { owner.finish() })
        viewModel._finishForResult.observe(owner, Observer {
            // The result is set before finish so that it reaches the caller.
            owner.setResult(it)
            owner.finish()
        })
        // Only PPAbsBaseActivity owners show messages and progress; for other activities the old
        // observers are still removed, but no new ones are added.
        if (owner is PPAbsBaseActivity)
        {
            viewModel._showMessage.observe(owner, Observer { owner.showToast(it) })
            viewModel._progress.observe(owner, Observer { owner.progress(it) })
        }
    }
}
