/*
 * Works out which bank-card actions a user may take from how many recharge and withdrawal cards
 * they have bound, whether one card serves both roles, and the asset amount passed in. The
 * constructor sorts these inputs into a user type from 1 to 6 (0 when none matches) and hands it
 * to setUserPower, which builds a UserPower flag set. getUserPower then returns that object. Most
 * change and delete flags are granted only when the asset amount is exactly zero.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.activity.mine.control.model.UserPower;

public class BankCardControl {
	
	
	/**
	 * Built once by setUserPower during construction and kept for the object's lifetime.
	 */
	private UserPower userPower;
	
	/**
	 * rSize and wSize are the counts of bound recharge and withdrawal cards, isSameCard tells
	 * whether the single recharge card is also a withdrawal card, hasRWCard whether any card
	 * serves both roles, and assetsCom is the asset amount that gates the change and delete
	 * rights.
	 */
	public BankCardControl(long assetsCom,int wSize,int rSize,boolean hasRWCard,boolean isSameCard){
		
		// Stays 0 when no branch matches, for example rSize 1, wSize 2, isSameCard false and
		// hasRWCard true; setUserPower's default then treats it as type 1.
		int userType = 0;
		
		//用户还没绑定银行卡
		if(rSize == 0 && wSize == 0){
			userType = 1;
			
		//用户只绑定了提现卡
		}else if(rSize == 0 && wSize > 0){
			userType = 2;
			
		//用户只绑定了充值卡
		}else if(rSize > 0 && wSize == 0){
			userType = 3;
		
		//用户已经绑定了一张卡充值与提现均可以用
		}else if(rSize == 1 && wSize > 0 && isSameCard){
			// Branches are tested in order, so reaching here already means both counts are above
			// zero.
			userType = 4;
			
		//用户绑定了多张银行卡，充值与提现卡其中有一张为同一张卡
		}else if(rSize > 1 && wSize > 0 && hasRWCard){
			userType = 5;
			
		//充值卡与提现卡均已绑定，但没有同一张卡
		}else if(!hasRWCard && rSize > 0 && wSize > 0){
			userType = 6;
		}
			
		// setUserPower also assigns the field itself, so this assignment stores the same object
		// again.
		userPower = setUserPower(userType, assetsCom, hasRWCard);
	}
	
	/**
	 * The constructor always assigns a freshly built object, so an instance made through it
	 * returns that object here unchanged.
	 */
	public UserPower getUserPower() {
		if(userPower == null){
			this.userPower.setUserType(1);
			this.userPower.setAddCardPower(true);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(false);
			this.userPower.setDelRechangeCard(false);
			this.userPower.setChangeCard(false);
			this.userPower.setChangeWithDrawCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			this.userPower.setMakeAllComCard(false);
		}
		return userPower;
	}


	/**
	 * Makes a new UserPower, stores it in the field and returns it. The switch sets every other
	 * flag explicitly for each type, so no value is carried over from an earlier call.
	 */
	private UserPower setUserPower(int userType,long assetsCom,boolean hasRWCard){
		userPower = new UserPower();
		// Set before the switch and never touched inside it, so this flag depends only on
		// hasRWCard and not on the user type.
		if(hasRWCard){
			userPower.setMakeAllComCard(true);
		}else{
			userPower.setMakeAllComCard(false);
		}
		
		// Every case sets every flag except makeAllComCard; a new type must do the same, because
		// the new object's defaults are not shown here.
		switch (userType) {
		case 1:
			this.userPower.setUserType(1);
			this.userPower.setAddCardPower(true);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(false);
			this.userPower.setDelRechangeCard(false);
			this.userPower.setChangeCard(false);
			this.userPower.setChangeWithDrawCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		case 2:
			this.userPower.setUserType(2);
			this.userPower.setAddCardPower(false);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(true);
			this.userPower.setDelRechangeCard(false);
			this.userPower.setChangeCard(false);
			// With assetsCom 0 the withdrawal card may be changed; with assetsCom 500, or any
			// other non-zero value including a negative one, it may not.
			if(assetsCom == 0){
				this.userPower.setChangeWithDrawCard(true);
			}else{
				this.userPower.setChangeWithDrawCard(false);
			}
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		case 3:
			this.userPower.setUserType(3);
			this.userPower.setAddCardPower(false);
			this.userPower.setAddComPower_Rechange(true);
			this.userPower.setAddComPower_WithDraw(false);
			this.userPower.setChangeCard(false);
			if(assetsCom == 0){
				this.userPower.setDelRechangeCard(true);
			}else{
				this.userPower.setDelRechangeCard(false);
			}
			this.userPower.setChangeWithDrawCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		case 4:
			this.userPower.setUserType(4);
			this.userPower.setAddCardPower(false);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(false);
			this.userPower.setDelRechangeCard(false);
			if(assetsCom == 0){
				this.userPower.setChangeCard(true);
			}else{
				this.userPower.setChangeCard(false);
			}
			this.userPower.setChangeWithDrawCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		case 5:
			this.userPower.setUserType(5);
			this.userPower.setAddCardPower(false);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(false);
			// Unlike the other change and delete rights, deleting a recharge card is allowed for
			// type 5 whatever assetsCom holds.
			this.userPower.setDelRechangeCard(true);
			this.userPower.setChangeCard(false);
			this.userPower.setChangeWithDrawCard(false);
			if(assetsCom == 0){
				this.userPower.setChangeComCard(true);
			}else{
				this.userPower.setChangeComCard(false);
			}
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		case 6:
			this.userPower.setUserType(6);
			this.userPower.setAddCardPower(false);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(true);
			// A single zero check grants two rights at once: deleting the recharge card and
			// changing the withdrawal card.
			if(assetsCom == 0){
				this.userPower.setDelRechangeCard(true);
				this.userPower.setChangeWithDrawCard(true);
			}else{
				this.userPower.setDelRechangeCard(false);
				this.userPower.setChangeWithDrawCard(false);
			}
			this.userPower.setChangeCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
			
		// Reached for userType 0 and sets the same flags as case 1, so any unmatched combination
		// ends up with only the right to add a card.
		default:
			this.userPower.setUserType(1);
			this.userPower.setAddCardPower(true);
			this.userPower.setAddComPower_Rechange(false);
			this.userPower.setAddComPower_WithDraw(false);
			this.userPower.setDelRechangeCard(false);
			this.userPower.setChangeCard(false);
			this.userPower.setChangeWithDrawCard(false);
			this.userPower.setChangeComCard(false);
			this.userPower.setDelWithDrawCard(false);
			this.userPower.setDelComCard(false);
			break;
		}
		return userPower;
	}	
}
