/*
 * Shows the wallpaper's gameplay options inside an inflated layout and edits them in the
 * "common_setting" preferences. After inflation it finds the four items and shows their stored
 * values as summaries. Clicking shell type opens a single-choice dialog, and clicking obstruction
 * frequency or gravity sensitivity opens a seek bar dialog; each dialog gets a listener built with
 * this view. The render-light checkbox saves at once and broadcasts a setting-change intent.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

import java.util.ArrayList;
import java.util.List;

public class SettingParamsView extends FrameLayout
        implements View.OnClickListener, ItemValueListener {
    // 炮弹类型和类型名字的对应
    private static final int[] artilleryShellNames = {R.string.default_artillery_shell,
            R.string.high_speed_artillery_shell, R.string.heavy_artillery_shell,
            R.string.batter_artillery_shell};

    DeskSettingItemBaseView artilleryShellItem;
    DeskSettingItemBaseView obstructionItem;
    DeskSettingItemBaseView gravityItem;
    private DeskSettingItemCheckBoxView renderLightItem;

    /**
     * This and gravitySensitive are written only in initSettings within this class and seed the
     * seek bar dialogs' starting values.
     */
    int obstructionFrequence;
    int gravitySensitive;

    Context context;

    public SettingParamsView(Context context) {
        super(context);

        this.context = context;
    }

    public SettingParamsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child items exist only after inflation finishes, so the lookups cannot run in the
        // constructors.
        initSettings();
    }

    private void initSettings() {
        // 炮弹类型设置项
        artilleryShellItem = (DeskSettingItemBaseView) findViewById(R.id.artilleryShellSetting);
        artilleryShellItem.setOnClickListener(this);

        // 障碍物频率设置项
        obstructionItem = (DeskSettingItemBaseView) findViewById(R.id.obstructionFrequenceSetting);
        obstructionItem.setOnClickListener(this);

        // 重力敏感度设置项
        gravityItem = (DeskSettingItemBaseView) findViewById(R.id.gravitySensitiveSetting);
        gravityItem.setOnClickListener(this);

        // 渲染光影设置项
        renderLightItem = (DeskSettingItemCheckBoxView) findViewById(R.id.renderLightSetting);
        renderLightItem.setCheckListener(this);

        // 初始化各个选项的设置值
        PreferenceHelper prefs = new PreferenceHelper(context,
                "common_setting");

        // The stored type is 1-based: stored 3 gives index 2, the heavy shell name, and a stored 0
        // or 7 falls back to index 0.
        int shellType = prefs.getInt("artillery_shell_type",
                1) - 1;
        // 防止出错，导致数组越界
        if (shellType < 0 || shellType >= artilleryShellNames.length) {
            shellType = 0;
        }
        artilleryShellItem.setSummaryRes(artilleryShellNames[shellType]);

        // Defaults are 2 for obstruction frequency and 5 for gravity sensitivity when nothing is
        // stored.
        obstructionFrequence = prefs.getInt("obstruction_frequence",
                2);
        obstructionItem.setSummaryText(String.valueOf(obstructionFrequence));

        gravitySensitive = prefs.getInt("gravity_sensitive",
                5);
        gravityItem.setSummaryText(String.valueOf(gravitySensitive));

        boolean renderLight = prefs.getBoolean("render_light", false);
        renderLightItem.setChecked(renderLight);
    }

    @Override
    public void onClick(View v) {
        // No default case, so clicks from any other view are ignored.
        switch (v.getId()) {
        // 点击炮弹类型设置项
            case R.id.artilleryShellSetting: {

                // 获取已经设置好的值
                PreferenceHelper prefs = new PreferenceHelper(context,
                        "common_setting");
                // Kept 1-based here to match option ids 1 to 4; an out-of-range stored value
                // leaves no option checked, while the summary shows the default name.
                int shellType = prefs.getInt("artillery_shell_type",
                        1);

                // 将炮弹类型设置同布列在列表中，供用户选择
                Context context = getContext();
                List<ArtilleryShellOption> shellOptions = new ArrayList<ArtilleryShellOption>();
                shellOptions.add(new ArtilleryShellOption(1, context.getString(artilleryShellNames[0]),
                        shellType==1));
                shellOptions.add(new ArtilleryShellOption(2, context.getString(artilleryShellNames[1]),
                        shellType==2));
                shellOptions.add(new ArtilleryShellOption(3, context.getString(artilleryShellNames[2]),
                        shellType==3));
                shellOptions.add(new ArtilleryShellOption(4, context.getString(artilleryShellNames[3]),
                        shellType==4));

                // 弹出对话框
                SingleChoiceDialog shellDialog = new SingleChoiceDialog(context,
                        context.getString(R.string.ammunition_setting), shellOptions);
                // The listener receives this view and the type that was current when the dialog
                // opened.
                shellDialog.setListener(new SettingParamsListener(this, shellType));
                shellDialog.show();
            }
                break;

            // 点击障碍物频率设置项
            case R.id.obstructionFrequenceSetting: {

                String title = context.getString(R.string.obstructions_frequence_setting);
                SeekBarDialog frequenceDialog = new SeekBarDialog(context,
                        title, obstructionFrequence);
                frequenceDialog.setItem((DeskSettingItemBaseView) v);
                frequenceDialog.setListener(new ObstructionFrequencyListener(this));
                frequenceDialog.resetProgress();
                frequenceDialog.show();
            }
                break;

            // 点击重力感应敏感度设置项
            case R.id.gravitySensitiveSetting: {

                String title = context.getString(R.string.gravity_sensitive_setting);
                SeekBarDialog sensitiveDialog = new SeekBarDialog(context,
                        title, gravitySensitive);
                sensitiveDialog.setItem((DeskSettingItemBaseView) v);
                sensitiveDialog.setListener(new GravitySensitivityListener(this));
                sensitiveDialog.resetProgress();
                sensitiveDialog.show();
            }
                break;
        }
    }

    /**
     * Only renderLightItem registers this listener, so the value is cast to Boolean; any other
     * value type would throw ClassCastException. The value is saved first, and the broadcast with
     * setting_type 4 follows so receivers read the new value.
     */
    @Override
    public boolean onItemChanged(DeskSettingItemBaseView item, Object value) {
        // 保存设置值
        boolean renderLight = (Boolean) value;
        new PreferenceHelper(context, "common_setting").saveBoolean(
                "render_light", renderLight);

        // 发送设置改变广播
        Intent intent = new Intent();
        intent.setAction("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
        intent.putExtra("setting_type", 4);
        context.sendBroadcast(intent);
        return false;
    }

    @Override
    public boolean onItemConfirmed(DeskSettingItemBaseView item, Object value) {
        // A confirm is handled like a change, so it saves and broadcasts again.
        return onItemChanged(item, value);
    }
}
