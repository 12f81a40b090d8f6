// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.SapiConfiguration): the app's sign-in settings.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

/**
 * Builder holds one SapiConfiguration made on the application context (or on the given context
 * when that is null), and each setter writes fields onto it. build returns that same object, so
 * setters called on the builder afterwards still change it.
 */
public class SapiConfiguration {

    public final Context context;
    public String tpl;
    public String appId;
    public String appSignKey;
    public String wxAppID;
    public Domain environment = Domain.DOMAIN_ONLINE;
    public BindType socialBindType;
    public LoginShareStrategy loginShareStrategy;
    public SmsLoginConfig smsLoginConfig;
    public Switch configurableViewLayout;
    public boolean debug;
    public String skin;

    private SapiConfiguration(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static class SmsLoginConfig {

        public final Switch flagShowLoginLink;
        public final Switch flagShowSmsLoginLink;
        public final Switch flagShowFastRegLink;

        public SmsLoginConfig(Switch showLoginLink, Switch showSmsLoginLink, Switch showFastRegLink) {
            this.flagShowLoginLink = showLoginLink;
            this.flagShowSmsLoginLink = showSmsLoginLink;
            this.flagShowFastRegLink = showFastRegLink;
        }
    }

    public static class Builder {

        private final SapiConfiguration configuration;

        public Builder(Context context) {
            configuration = new SapiConfiguration(context);
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            configuration.tpl = tpl;
            configuration.appId = appId;
            configuration.appSignKey = appSignKey;
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            configuration.environment = domain;
            return this;
        }

        public Builder setSocialBindType(BindType bindType) {
            configuration.socialBindType = bindType;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            configuration.loginShareStrategy = strategy;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            configuration.smsLoginConfig = config;
            return this;
        }

        public Builder configurableViewLayout(Switch on) {
            configuration.configurableViewLayout = on;
            return this;
        }

        public Builder debug(boolean debug) {
            configuration.debug = debug;
            return this;
        }

        public Builder skin(String skin) {
            configuration.skin = skin;
            return this;
        }

        public SapiConfiguration build() {
            return configuration;
        }
    }
}
