/*
 * Hosts a document filter dialog in a dialog fragment, giving it the DocumentSearchViewModel
 * scoped to the parent fragment and forwarding SearchEvent messages from the EventBus to it.
 * onCreate obtains the view model and registers for events. onCreateDialog then builds the dialog
 * with that view model, and onDestroy unregisters so the bus stops delivering to a destroyed
 * fragment.
 */
package cn.com.talletia.app.ztesearch.view.filter.fragment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.view.filter.dialog.DocumentFilterDialog
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocumentDialogFragment : AppCompatDialogFragment() {

    /**
     * Null when there is no parent fragment, and the dialog then receives null.
     */
    private var mViewModel: DocumentSearchViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parentFragment?.let { parent->
            mViewModel = ViewModelProvider(parent).get(DocumentSearchViewModel :: class.java)
        }

        EventBus.getDefault().register(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        println("DocumentDialogFragment  onCreateDialog")
        return activity?.let {
            // Without an attached activity, the base dialog is returned instead.
            DocumentFilterDialog(it as Activity,this,mViewModel)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SearchEvent) {
        // Each event type from 2 to 7 except 4 maps to one update method on the dialog. Any other
        // type, or an event that arrives while no dialog exists, is ignored.
        if (dialog != null) {
            dialog  as DocumentFilterDialog
            when(event.type){
                3 ->{
                    (dialog as DocumentFilterDialog).updateSelectedIcenterLibrarys(event.data)
                }
                5->{
                    (dialog as DocumentFilterDialog).updateSelectedPalLibrarys(event.data)
                }
                6->{
                    (dialog as DocumentFilterDialog).updateSelectedUdmLibrarys(event.data)
                }
                7->{
                    (dialog as DocumentFilterDialog).updateSelectedTsmLibrarys(event.data)
                }
                2->{
                    (dialog as DocumentFilterDialog).updateSelectOwner(event.data)
                }
            }
        }
    }


    /**
     * Removing the registration here matches the registration made in onCreate, so the
     * subscription lasts exactly as long as the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        println("DocumentDialogFragment  onDestroy")
    }

}
