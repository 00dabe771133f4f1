/*
 * Three possible outcomes of a permission lookup: granted, denied, or not found.
 */
package com.daltevo.askwind.doctor.huanzhe.runtimepermissions;

enum Permissions {

    GRANTED, DENIED, NOT_FOUND

}
