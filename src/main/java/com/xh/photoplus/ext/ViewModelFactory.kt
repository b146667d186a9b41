/*
 * Creates view models for ViewModelProvider. Subclasses of PPAbsAndroidViewModel are built through
 * a constructor that takes the PhotoPlus application, and any other class uses the
 * NewInstanceFactory path.
 */
package com.xh.photoplus.ext

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsAndroidViewModel

class ViewModelFactory : ViewModelProvider.NewInstanceFactory()
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        return if (PPAbsAndroidViewModel::class.java.isAssignableFrom(
                modelClass
            )
        )
        {
            try
            {
                modelClass.getConstructor(Application::class.java)
                    .newInstance(PhotoPlus.application())
            }
            catch (e: java.lang.Exception)
            {
                // Any reflection failure, such as a missing Application constructor, is rethrown
                // unchecked, with the class named in the message.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
        else super.create(modelClass)
    }
}
