/*
 * Runs the data migration offered by MigrationUtil and shows its progress. On creation it reads a
 * saved progress percentage. If there is none, it checks on a background thread whether the old
 * database exists, then sets the text and button to offer start, continue, none or restart.
 * Pressing the button hides it, greys and locks the back button, and hands the work to
 * MigrationUtil. Progress and state come back as MigrationMOADataEvent posts, handled on the main
 * thread. The fields percent, migrationState and isBackDisable are shared by these handlers and
 * decide what clicks and back presses do.
 */
package com.talletia.softda.moa.datamigration.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.datamigration.util.MigrationUtil;
import com.talletia.softda.moa.main.event.MigrationMOADataEvent;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MigrationMoaDataActivity extends UcsActivity implements View.OnClickListener
{
    
    static final String TAG = "MigrationMOADataActivity";
    
    /**
     * When true, both the system back press and the on-screen back button are ignored. It is set
     * while a migration runs or when a finished migration reports state 2, and only a state-1
     * event clears it.
     */
    boolean isBackDisable;
    
    TextView titleNameTv;
    
    ImageView backBtn;
    
    TextView contentTv;
    
    TextView tipsTv;
    
    ProgressBar migrationBar;
    
    TextView percentTv;
    
    TextView okTv;
    
    /**
     * Highest progress seen so far. It starts from the stored "moaMigrationPercent" value and
     * onEvent only ever raises it, so a late event with a lower value cannot move the bar
     * backwards.
     */
    int percent;

    LinearLayout errorLl;

    TextView feedbackTv;

    TextView restartTv;

    /**
     * onClick reads this: 2 or 3 restarts the app, 5 makes the ok button do nothing, and any other
     * value (including the default 0) starts or resumes migration.
     */
    int migrationState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_moadata);
        AppManager.getAppManager().addActivity(this);
        // Registered here and unregistered in onDestroy; without it onEvent never receives
        // progress or state updates.
        EventBus.getDefault().register(this);
        // initWidget must run before initData, because initData writes to the views it looks up.
        initWidget();
        
        initData();
    }
    
    private void initWidget()
    {
        this.titleNameTv = findViewById(R.id.tv_title_name);
        this.backBtn = findViewById(R.id.btn_back);
        this.contentTv = findViewById(R.id.tv_content);
        this.tipsTv = findViewById(R.id.tv_tips);
        this.migrationBar = findViewById(R.id.pb_migration);
        this.percentTv = findViewById(R.id.tv_progress_percent);
        this.okTv = findViewById(R.id.tv_ok);
        this.titleNameTv.setText(R.string.str_migrate_title);

        this.errorLl = findViewById(R.id.ll_error);
        this.feedbackTv = findViewById(R.id.tv_feedback);
        this.restartTv = findViewById(R.id.tv_restart);

        this.okTv.setOnClickListener(this);
        this.feedbackTv.setOnClickListener(this);
        this.restartTv.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
    }
    
    private void initData()
    {
        // Defaults to 0 when nothing is stored, which leads to the database-existence check
        // further down.
        this.percent = ConfigXmlManager.getInstance().getIntByName("moaMigrationPercent", 0);
        UcsLog.d(TAG, "initData percent:" + percent);
        // A stored value such as 40 means an interrupted run: the button offers to continue, and
        // migrationStart then resumes the bar at 40.
        if (percent > 0 && percent < 100)
        {
            okTv.setVisibility(View.VISIBLE);
            okTv.setText(R.string.str_migrate_continue);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(R.string.str_migrate_wait);
            tipsTv.setVisibility(View.VISIBLE);
            return;
        }
        
        if (percent >= 100)
        {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(R.string.str_migrate_finished);

            // Only state 2 turns the button into a restart and locks back; any other state at 100
            // leaves just the finished message with back usable.
            if (MigrationUtil.getMigrationState() == 2)
            {
                migrationState = 2;
                okTv.setVisibility(View.VISIBLE);
                okTv.setText(R.string.str_migrate_reboot);

                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back_btn_gray_imge);
                
                backBtn.setImageDrawable(drawable);
                isBackDisable = true;
            }
            
            return;
        }
        
        // The database check runs off the main thread, and its result is applied through
        // runOnUiThread because views may only be changed on the main thread.
        ThreadUtil.execute(
            () -> {
                boolean isExistsMoaDb = DatabaseService.isExistsMoaDb();
                runOnUiThread(() -> {
                    // With no old database only a message is shown and the button stays hidden, so
                    // migration cannot be started from this screen.
                    if (!isExistsMoaDb)
                    {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(R.string.str_migrate_none);
                        return;
                    }
                    
                    okTv.setVisibility(View.VISIBLE);
                    okTv.setText(R.string.str_migrate_start);
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(R.string.str_migrate_wait);
                    tipsTv.setVisibility(View.VISIBLE);
                });
            });
    }
    
    private void migrationStart()
    {
        // Back is locked before work starts so the user cannot leave mid-migration; only a state-1
        // event unlocks it again.
        isBackDisable = true;
        okTv.setVisibility(View.GONE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back_btn_gray_imge);
        backBtn.setImageDrawable(drawable);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(R.string.str_migrate_wait);
        tipsTv.setVisibility(View.VISIBLE);
        migrationBar.setVisibility(View.VISIBLE);
        // The bar and label start from the stored percent, so a resumed run shows 40% rather than
        // 0%.
        migrationBar.setProgress(percent);
        percentTv.setText(percent + "%");
        percentTv.setVisibility(View.VISIBLE);
        
        // The migration itself runs off the UI thread; its progress reaches this screen only
        // through onEvent.
        ThreadUtil.executeSingle(
            () -> {
                MigrationUtil.migrationStart();
            });
    }
    
    @Override
    public void onBackPressed()
    {
        UcsLog.d(TAG, "onBackPressed isBackDisable:" + isBackDisable);
        if (isBackDisable)
        {
            return;
        }
        
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MigrationMOADataEvent event)
    {
        UcsLog.d(TAG, "onEvent event:" + event + " oldPercent:" + percent);
        if (event == null)
        {
            return;
        }

        int newPercent = event.getPercent();
        int newMigrationState = event.getMigrationState();
        // Example: with percent at 60, an event carrying 55 keeps 60, while one carrying 70 raises
        // it to 70. The state, by contrast, is always overwritten.
        if (newPercent > percent)
        {
            percent = newPercent;
        }
        migrationState = newMigrationState;

        // The error layout hides the start button, and onClick ignores tv_ok while the state is 5,
        // so the only way on is the feedback or restart row.
        if (newMigrationState == 5)   //迁移错误的时候，展示重试界面样式
        {
            contentTv.setText(R.string.str_migrate_error);
            contentTv.setTextColor(ContextCompat.getColor(this, R.color.red));
            okTv.setVisibility(View.GONE);
            feedbackTv.setText(R.string.str_migrate_feedback);
            restartTv.setText(R.string.str_migrate_reboot);

            errorLl.setVisibility(View.VISIBLE);
            return;
        }
        
        // States 1 to 3 end the progress display. States 2 and 3 offer a restart with back still
        // locked; state 1 restores the normal back icon and unlocks back.
        if (newMigrationState == 1 || newMigrationState == 2
                || newMigrationState == 3)
        {
            migrationBar.setVisibility(View.GONE);
            percentTv.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
            contentTv.setText(R.string.str_migrate_finished);
            
            if (newMigrationState == 2
                || newMigrationState == 3)
            {
                okTv.setVisibility(View.VISIBLE);
                okTv.setText(R.string.str_migrate_reboot);
            }
            else
            {
                backBtn.setImageDrawable(ContextCompat.getDrawable(MigrationMoaDataActivity.this, R.drawable.back_btn_imge));
                isBackDisable = false;
                okTv.setVisibility(View.GONE);
            }
            return;
        }

        // Any other state counts as in progress, so the label and bar show the non-decreasing
        // percent.
        percentTv.setText(percent + "%");
        migrationBar.setProgress(percent);
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_ok)
        {
            if (migrationState == 2 || migrationState == 3) //表示迁移已完成，去重启应用
            {
                // Sets MigrationUtil's state to 3 before reloading the home page and restarting
                // the app.
                MigrationUtil.setMigrationState(3);

                KotlinServiceUtils.getAppMainService().reloadHomePageForMessage(MoaGlobalVarManager.getAppContext(), "");
                AppManager.getAppManager().restartApplication(this);
            }
            else if (migrationState != 5)     //未完成且未出错，即点击是开始迁移或继续，去迁移
            {
                migrationStart();
            }
        }
        else if (id == R.id.btn_back)
        {
            if (!isBackDisable)
            {
                // The on-screen back button obeys the same lock as onBackPressed.
                finish();
            }
        }
        else if (id == R.id.tv_feedback)  //反馈：不做处理
        {

        }
        else if (id == R.id.tv_restart)  //重启App
        {
            // Restarting from the error row is not gated by isBackDisable or migrationState.
            AppManager.getAppManager().restartApplication(this);
        }
    }
}
