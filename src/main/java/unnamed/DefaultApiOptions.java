/*
 * An empty options type marking an HMS Api as having optional options.
 */
package unnamed;

import com.huawei.hms.api.Api;

public class DefaultApiOptions implements Api.ApiOptions.Optional
{
}
