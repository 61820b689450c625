/*
 * View contract that TeacherInfoDelegate implements; it declares nothing beyond BaseView.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.BaseView

interface TeacherInfoView : BaseView
