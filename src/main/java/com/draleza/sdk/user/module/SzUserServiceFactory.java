/*
 * Maps an account type number to its cached service instance from SzUserModulesManage.
 */
package com.draleza.sdk.user.module;

public class SzUserServiceFactory {
    /**
     * The platform constants reuse the account type values 1 to 4, so an account type can be
     * passed straight to create.
     */
    public static final int PLATFORM_NAME_GUEST = SzBaseUserService.ACCOUNT_TYPE_GUEST;
    public static final int PLATFORM_NAME_GU = SzBaseUserService.ACCOUNT_TYPE_GU;
    public static final int PLATFORM_NAME_FB = SzBaseUserService.ACCOUNT_TYPE_FB;
    public static final int PLATFORM_NAME_GP = SzBaseUserService.ACCOUNT_TYPE_GP;


    public static SzBaseUserService create(int userPlatform) {
        SzBaseUserService platformUserInstance = null;
        switch (userPlatform) {
            case PLATFORM_NAME_GUEST:
                platformUserInstance = SzUserModulesManage.getGuestUserService();
                break;
            case PLATFORM_NAME_GU:
                platformUserInstance = SzUserModulesManage.getGuUserService();
                break;
            case PLATFORM_NAME_FB:
                platformUserInstance = SzUserModulesManage.getAbsFbUserService();
                break;
            case PLATFORM_NAME_GP:
                platformUserInstance = SzUserModulesManage.getAbsGpUserService();
                break;
        }

        // Null for any value outside 1 to 4, and also for Facebook or Google when that module
        // could not be loaded.
        return platformUserInstance;
    }
}
