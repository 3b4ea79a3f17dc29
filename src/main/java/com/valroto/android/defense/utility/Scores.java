/*
 * Keeps two top-score tables, one for NORMAL and one for ZOMBIES mode, in the default
 * SharedPreferences, each stored as a pair of strings in which every score or name is followed by
 * BREAK_PTN. addScore reads a table into the instance lists, inserts the new entry in descending
 * order, trims the table to maxScoreCt and writes both strings back. The getters parse the strings
 * directly and drop empty pieces. Names and scores pair up by position, so both strings have to be
 * written together.
 */
package com.valroto.android.defense.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Scores 
{
	private static final String BREAK_PTN = "@!y_<";
	private static final String HIGH_SCORES = "high_scores";
	private static final String HIGH_SCORE_NAMES = "high_names";
	private static final String ZOMBIE_SCORES = "zombie_scores";
	private static final String ZOMBIE_NAMES = "zombie_names";
	
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> scores = new ArrayList<String>();
	
	private ArrayList<String> zNames = new ArrayList<String>();
	private ArrayList<String> zScores = new ArrayList<String>();
	
	/**
	 * Held per instance and never stored, so each new Scores starts at 10 until
	 * setMaximumScoreCount changes it.
	 */
	private int maxScoreCt = 10;
	
	public void addScore(Context pContext, String pName, Integer pScore, int pGameMode)
	{	
		//Normal game mode
		if (pGameMode == Constants.Modes.NORMAL)
		{
			boolean needToAdd = false;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
			
			// An absent key yields "", and splitting "" gives one empty element, so a first game
			// sees size 1 with both lists holding ""; the remove calls then empty them and the
			// else branch stores the score alone.
			String[] scoreBuf = (prefs.getString(HIGH_SCORES, "")).split(BREAK_PTN);
			String[] nameBuf = (prefs.getString(HIGH_SCORE_NAMES, "")).split(BREAK_PTN);
			
			int size = scoreBuf.length;
			names.clear();
			scores.clear();
			for (int i = 0; i < size; i++)
			{
				names.add(nameBuf[i]);
				scores.add(scoreBuf[i]);
			}
			names.remove("");
			scores.remove("");
			
			if (scores.size() != 0)
			{
				// size is the length before insertion, so get(i) stays in range as the list grows,
				// and needToAdd blocks any second insert. The score goes before the first strictly
				// smaller one, so ties rank after older equal scores: with 500 and 300 stored, 400
				// lands at index 1 while another 300 is appended.
				for (int i = 0; i < size; i++)
				{
					if (pScore > Integer.parseInt(scores.get(i)) && !needToAdd)
					{
						scores.add(i, pScore.toString());
						names.add(i, pName);
						needToAdd = true;
					}
				}
				if (!needToAdd)
				{
					scores.add(pScore.toString());
					names.add(pName);
				}
			}
			else 
			{
				scores.add(pScore.toString());
				names.add(pName);
			}
			
			// Each call adds exactly one entry, so removing the single item at maxScoreCt drops
			// the lowest once the table goes over the limit, for example the 11th of 10.
			if (scores.size() > maxScoreCt){
				scores.remove(maxScoreCt);
				names.remove(maxScoreCt);
			}
			
			String string = "";
			String nameString = "";
			
			size = scores.size();
			for (int i = 0; i < size; i++)
			{
				// Every entry is followed by BREAK_PTN; split discards the trailing empty piece on
				// the next read.
				string += scores.get(i) + BREAK_PTN;
				nameString += names.get(i) + BREAK_PTN;
			}
			
			prefs.edit().putString(HIGH_SCORES, string).commit();
			prefs.edit().putString(HIGH_SCORE_NAMES, nameString).commit();
			
		}
		//Zombie mode
		else if (pGameMode == Constants.Modes.ZOMBIES)
		{	
			boolean needToAdd = false;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
			
			String[] scoreBuf = (prefs.getString(ZOMBIE_SCORES, "")).split(BREAK_PTN);
			String[] nameBuf = (prefs.getString(ZOMBIE_NAMES, "")).split(BREAK_PTN);
			
			int size = scoreBuf.length;
			zNames.clear();
			zScores.clear();
			for (int i = 0; i < size; i++)
			{
				zNames.add(nameBuf[i]);
				zScores.add(scoreBuf[i]);
			}
			zNames.remove("");
			zScores.remove("");
			
			if (zScores.size() != 0)
			{
				for (int i = 0; i < size; i++)
				{
					if (pScore > Integer.parseInt(zScores.get(i)) && !needToAdd)
					{
						zScores.add(i, pScore.toString());
						zNames.add(i, pName);
						needToAdd = true;
					}
				}
				if (!needToAdd)
				{
					zScores.add(pScore.toString());
					zNames.add(pName);
				}
			}
			else 
			{
				zScores.add(pScore.toString());
				zNames.add(pName);
			}
			
			if (zScores.size() > maxScoreCt){
				zScores.remove(maxScoreCt);
				zNames.remove(maxScoreCt);
			}
			
			String string = "";
			String nameString = "";
			
			size = zScores.size();
			for (int i = 0; i < size; i++)
			{
				string += zScores.get(i) + BREAK_PTN;
				nameString += zNames.get(i) + BREAK_PTN;
			}
			
			prefs.edit().putString(ZOMBIE_SCORES, string).commit();
			prefs.edit().putString(ZOMBIE_NAMES, nameString).commit();
		}
	}
	
	public ArrayList<String> getNames(Context pContext, int pGameMode){
		ArrayList<String> nameFinal = new ArrayList<String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		String[] nameBuf;
		
		// Any mode other than NORMAL reads the zombie names.
		if (pGameMode == Constants.Modes.NORMAL){
			nameBuf = (prefs.getString(HIGH_SCORE_NAMES, "")).split(BREAK_PTN);
		}
		else {
			nameBuf = (prefs.getString(ZOMBIE_NAMES, "")).split(BREAK_PTN);
		}
		
		int size = nameBuf.length;
		for (int i = 0; i < size; i++){
			if (!nameBuf[i].equals(""))
				nameFinal.add(nameBuf[i]);
		}
		
		return nameFinal;
	}
	
	public ArrayList<String> getScores(Context pContext, int pGameMode){
		ArrayList<String> scoresFinal = new ArrayList<String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		String[] scoreBuf;
		
		if (pGameMode == Constants.Modes.NORMAL){
			// Unlike getNames, the default here is "0": a table never written returns a single
			// score of 0, while one cleared to "" returns an empty list.
			scoreBuf = (prefs.getString(HIGH_SCORES, "0")).split(BREAK_PTN);
		}
		else {
			scoreBuf = (prefs.getString(ZOMBIE_SCORES, "0")).split(BREAK_PTN);
		}
		
		
		int size = scoreBuf.length;
		for (int i = 0; i < size; i++)
			if (!scoreBuf[i].equals(""))
				scoresFinal.add(scoreBuf[i]);
		
		return scoresFinal;
	}
	
	public ArrayList<Integer> getIntScores(Context pContext, int pGameMode){
		ArrayList<Integer> scoresFinal = new ArrayList<Integer>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		// Same defaults as getScores; parseInt throws NumberFormatException on any stored piece
		// that is not an integer.
		String[] scoreBuf = prefs.getString(pGameMode == Constants.Modes.NORMAL ? HIGH_SCORES : ZOMBIE_SCORES, "0").split(BREAK_PTN);
		int size = scoreBuf.length;
		for (int i = 0; i < size; i++)
			if (!scoreBuf[i].equals(""))
				scoresFinal.add(Integer.parseInt(scoreBuf[i]));
		return scoresFinal;
	}
	
	/**
	 * Resets only the normal-mode keys; the zombie table is left as it was.
	 */
	public void clear(Context pContext){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		prefs.edit().putString(HIGH_SCORES, "").commit();
		prefs.edit().putString(HIGH_SCORE_NAMES, "").commit();
	}
	
	public void setMaximumScoreCount(int pCount){
		maxScoreCt = pCount; 
	}
}
