/*
 * Gives the presenter a model type by inheriting all behaviour from LiveRoomRepository.
 */
package com.soltetec.newstar.liveroom.livemain

import com.soltetec.newstar.liveroom.LiveRoomRepository

class LiveRoomModel : LiveRoomRepository()
