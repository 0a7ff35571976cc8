/*
 * Builds an options picker with a custom layout inside a given dialog view and fills it with one-
 * or two-level CityBean data. The picker lives in a static field, so initOptionsPicker must be
 * called before setPicker, and each call replaces the picker that setPicker fills. When the
 * confirm button is tapped, the picker reports its current column positions to the select
 * listener, which forwards them to the caller's SelectedListener.
 */
package cn.com.talletia.app.settings.old.personinfo.widget.select;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean;
import cn.com.talletia.app.settings.utils.SettingLogger;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

public class OptionsPickerHelper {
    private static final String tag = "OptionsPickerHelper";
    /**
     * Shared by the button handlers and setPicker; holds only the most recently built picker.
     */
    private static OptionsPickerView mOptionsPicker;

    public static OptionsPickerView initOptionsPicker(Context context , ViewGroup dialogView , final SelectedListener selectedListener){
        mOptionsPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                SettingLogger.INSTANCE.i(tag ,"--onOptionsSelect--"+(":options1:"+options1+"--options2:"+option2+"--options3:"+options3));
                // selectedListener must be non-null, since it is called here directly.
                selectedListener.onOptionsSelect(options1,option2,options3,v);
            }
        })
                .setLayoutRes(R.layout.setting_layout_pickerview_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final Button mBtnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button mBtnCancel = (Button) v.findViewById(R.id.btnCancel);
                        //确定提交
                        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current positions to the
                                // OnOptionsSelectListener above, so the caller gets the choice
                                // before the picker closes.
                                mOptionsPicker.returnData();
                                mOptionsPicker.dismiss();
                            }
                        });

                        //取消
                        mBtnCancel.setOnClickListener(view -> mOptionsPicker.dismiss());
                    }
                })
                .setBgColor(0xFFFFFFFF)
                .setContentTextSize(18)
                .setDividerColor(ContextCompat.getColor(context, R.color.location_line))
                .setSelectOptions(0, 0)
                .setBgColor( 0xffffffff)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)
                .setDecorView(dialogView) //非Activity根布局
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                        Log.i(tag, "--onOptionsSelectChanged--" + tx);
                    }
                })
                .build();

        return mOptionsPicker;
    }

    public static void setPicker( ArrayList<CityBean> mOptions1Items, ArrayList<ArrayList<CityBean>> mOptions2Items) {
        // Two-level mode needs both lists non-empty; entry i of the second list holds the children
        // of first-level item i.
        if((mOptions1Items != null && !mOptions1Items.isEmpty()) && (mOptions2Items != null && !mOptions2Items.isEmpty())){
            // A size mismatch would leave some first-level items without a child list, so the data
            // is rejected and the picker keeps what it had. Example: three provinces need exactly
            // three city lists.
            if(mOptions1Items.size() == mOptions2Items.size()){
                mOptionsPicker.setPicker(mOptions1Items, mOptions2Items);
            }else{
                Log.i(tag,"--OptionsPickerHelper->setPicker:Size of the datas is error");
            }
        }else{
            // With only one usable list, it is shown as a single column; a non-empty second list
            // is shown alone when the first is null or empty.
            if(mOptions1Items != null && !mOptions1Items.isEmpty()){
                mOptionsPicker.setPicker(mOptions1Items);
            }else if(mOptions2Items != null && !mOptions2Items.isEmpty()){
                mOptionsPicker.setPicker(mOptions2Items);
            }else{
                Log.i(tag,"--OptionsPickerHelper->setPicker:datas is empty");
            }

        }
    }

    /**
     * Callback for the confirmed selection, with the three column positions given in order from
     * the first column.
     */
    public interface SelectedListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);

    }

}
