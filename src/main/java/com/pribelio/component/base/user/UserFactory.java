/*
 * Holds the IUserService that callers reach through a shared, lazily created instance, starting
 * with the database-backed SimpleUserServiceImpl. Calling setUserService on that instance replaces
 * the service for every later getUserService call made through it.
 */
package com.pribelio.component.base.user;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserFactory {

    /**
     * 单例
     *
     * @return
     */
    public static UserFactory getInstance() {
        AppMethodBeat.i(33564);
        UserFactory factory = Holder.INSTANCE;
        AppMethodBeat.o(33564);
        return factory;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs the static block once. The constructor is public, so any other instance has its own
     * separate service.
     */
    private static class Holder {
        private static final UserFactory INSTANCE;

        static {
            AppMethodBeat.i(33248);
            INSTANCE = new UserFactory();
            AppMethodBeat.o(33248);
        }
    }

    public UserFactory() {
        AppMethodBeat.i(33562);
        userService = new SimpleUserServiceImpl();
        AppMethodBeat.o(33562);
    }

    private IUserService userService;

    public IUserService getUserService() {
        return userService;
    }

    public void setUserService(IUserService userService) {
        this.userService = userService;
    }
}
