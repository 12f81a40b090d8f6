/*
 * Clears per-account local data when the user logs out. onLogout is the single entry point: it
 * drops the network cache, reply drafts, follow cache and the duplicate-message table, then passes
 * each class in preferenceClasses to explainAnnotation. It ends by posting a message-register
 * request built from a shifted baby birthday value. explainAnnotation chooses between resetting a
 * whole preference enum and resetting only its individually annotated constants, and both paths go
 * through the shared PreferenceUtils instance.
 */
package com.baidu.tuanzi.common.utils;

import com.baidu.base.net.cache.NetCache;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.db.table.DuplicateMessageTable;
import com.baidu.box.task.TaskPreference;
import com.baidu.box.utils.collect.CollectionPreference;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.photo.core.PhotoPreference;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.box.utils.preference.UserPreference;
import com.baidu.box.utils.widget.video.VideoPreference;
import com.baidu.model.PapiMessageRegister;
import com.baidu.tuanzi.activity.business.CommodityPreference;
import com.baidu.tuanzi.activity.circle.CircleMessagePreference;
import com.baidu.tuanzi.activity.circle.CirclePreference;
import com.baidu.tuanzi.activity.circle.ReplyDrafConfig;
import com.baidu.tuanzi.activity.homenew.FollowUtils;
import com.baidu.tuanzi.activity.mall.MallExchangePreference;

import java.lang.reflect.Field;

public class AccountChangeCleaner {
    /**
     * Preference enums scanned on logout. The array is raw, so an entry that is not an enum passes
     * the type check at the call and is then skipped silently by explainAnnotation.
     */
    @SuppressWarnings("unchecked")
    private static final Class[] preferenceClasses = new Class[] {
            CommonPreference.class,
            CirclePreference.class,
            CircleMessagePreference.class,
            IndexPreference.class,
            MallExchangePreference.class,
            UserPreference.class,
            VideoPreference.class,
            CollectionPreference.class,
            PhotoPreference.class,
            CommodityPreference.class,
            MessagePreference.class,
            TaskPreference.class,
    };

    public static void onLogout() {
        NetCache.clearCache();
        
        // 清除草稿箱
        ReplyDrafConfig.removeAllDraft();

        // 清除关注的缓存数据
        FollowUtils.clearFollowInfo();

        // 清除本地重复消息数据库
        try {
            // Guarded on its own so that a database failure is only printed and does not stop the
            // preference resets and the request below.
            DuplicateMessageTable.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (final Class e : preferenceClasses) {
            // Each class gets its own try, so an exception from one enum does not skip the
            // remaining classes.
            try {
                explainAnnotation(e);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        // 重设宝宝生日值
        API.post(PapiMessageRegister.Input.getUrlWithParam(AppInfo.cuid, System.currentTimeMillis() / 1000L,
                2, AppInfo.versionCode, DateUtils.getBabyBirthdayM().longValue() - 24192000L),
                PapiMessageRegister.class, new GsonCallBack<PapiMessageRegister>() {
                    // The register request is fire-and-forget: a successful response is ignored
                    // and an error is only printed, so logout never waits on or fails with it.
                    @Override
                    public void onResponse(PapiMessageRegister paramT) {

                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * If the enum type itself carries ResetOnLogout, every constant is restored. Otherwise only
     * the constants whose own field carries the annotation are restored. A class that is not an
     * enum does nothing.
     */
    public static void explainAnnotation(Class<? extends PreferenceUtils.DefaultValueInterface> classz) {
        if (classz.isEnum()) {
            if (classz.isAnnotationPresent(PreferenceUtils.ResetOnLogout.class)) {
                resetClassPreferences(classz);
            } else {
                PreferenceUtils.DefaultValueInterface[] enumArray = classz.getEnumConstants();
                for (PreferenceUtils.DefaultValueInterface e : enumArray) {
                    Enum ee = (Enum) e;
                    try {
                        // Java declares each enum constant as a static field with the constant's
                        // name, so this lookup finds the field that holds the constant's
                        // annotations.
                        Field field = classz.getDeclaredField(ee.name());
                        if (field.isAnnotationPresent(PreferenceUtils.ResetOnLogout.class)) {
                            resetEnumPreference(ee);
                        }
                    } catch (NoSuchFieldException nsfe) {
                        nsfe.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Restores every constant of the enum to its default through the shared preferences instance.
     */
    private static void resetClassPreferences(Class<? extends PreferenceUtils.DefaultValueInterface> classz) {
        final PreferenceUtils preferences = PreferenceUtils.getPreferences();
        final PreferenceUtils.DefaultValueInterface[] enumed = classz.getEnumConstants();
        for (PreferenceUtils.DefaultValueInterface ev : enumed) {
            preferences.restoreToDefault((Enum) ev);
        }
    }

    private static void resetEnumPreference(Enum enumConstant) {
        PreferenceUtils.getPreferences().restoreToDefault(enumConstant);
    }
}
