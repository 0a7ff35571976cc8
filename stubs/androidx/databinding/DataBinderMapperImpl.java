// Stand-in for the app-level mapper that the data binding compiler generates (databinding-runtime is not
// served by the registry): it merges the generated mappers of the app's modules that are in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
        "cn.com.talletia.account.DataBinderMapperImpl",
        "cn.com.talletia.uac.DataBinderMapperImpl",
        "cn.com.talletia.rn.DataBinderMapperImpl",
        "cn.com.talletia.app.html.DataBinderMapperImpl",
        "cn.com.talletia.app.settings.DataBinderMapperImpl",
        "cn.com.talletia.app.zteaccount.DataBinderMapperImpl",
        "cn.com.talletia.appupdate.DataBinderMapperImpl",
        "com.talletia.aeow.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // that module is not in the build
            }
        }
    }
}
