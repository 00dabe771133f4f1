/*
 * Groups three interfaces, each declaring no members, under one contract type.
 */
package com.daltevo.askwind.main.phonetic.contract

interface IPhoneticSquareContract {
    interface IPhoneticSquarePresenter {

    }

    interface IPhoneticSquareView {

    }

    interface IPhoneticSquareModel {

    }
}
