package com.evnedor.myinvite.model;

import com.drabetro.huaihua.model.RegisterUserModel;

/**
 * One invited user; the same row as the app's RegisterUserModel.RegisterUser, whose fields it
 * takes.
 */
public class RegisterUserBean extends RegisterUserModel.RegisterUser {
}
