// Stand-in for the AppLovin SDK's configuration: the country comes from the device's locale.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
