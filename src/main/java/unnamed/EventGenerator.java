/*
 * Builds the text of game events and keeps it in a queue of messages. rollEvent takes a roll code,
 * whose tens range picks an event family, and a param whose meaning depends on the event: a gold
 * scale, a trap strength, a heal amount, a variant choice or a gold total. It draws wording and
 * amounts from the supplied Random, appends one Option with up to three text lines and a type code
 * through addEntry, and returns a number for the caller to apply. The list grows at its tail and
 * shrinks from its head, so removeEntry and removeEntries drop the oldest messages first.
 */
package unnamed;

import java.util.Random;

public final class EventGenerator {

  /**
   * Number of entries reachable from head; addEntry treats 0 as meaning head holds nothing, so
   * this count and the list must always change together.
   */
  public int size = 0;
  /**
   * Oldest entry; later entries follow through each Option's next link, in the order they were
   * added.
   */
  public Option head = null;
  
  
  // Returns the gold, damage or poison (+100) amount of the event
  public final int rollEvent(Random rand, int roll, int param) {
    // Default texts
    String text1 = "";
    String text2 = "";
    String text3 = "";
    // Rolls that match no branch (for example 10 or 20) keep these defaults. They still add an
    // entry of type 0 with empty texts and return 0.
    int optionType = 0; // Option type of the added entry
    
    // Secondary output variables
    int returnAmt = 0;
    // temp and temp2 hold wording picks, and temp2 also holds the poison amount shown in trap
    // text; roll is likewise reused for picks once the event family has been chosen.
    int temp = 0;
    int temp2 = 0;
    
    // Start of event
    if(roll > 0 && roll < 10) { // 1-9 Items
      // Set for every roll from 1 to 9, so an item roll other than 1, 5 or 6 still adds an entry
      // showing only this line, with type 0 and a return of 0.
      text1 = "You find…";
      
      if(roll == 1) {
        // [1] Treasure
        returnAmt = (rand.nextInt( ((param*2)-(param/2)) ) + param/4);
        // The first draw only picks a tier, and each tier then redraws the amount in its own
        // range. The draw is nextInt(2*param - param/2) + param/4, so param must be at least 1 or
        // nextInt throws IllegalArgumentException. With param 100 the bound is 150 and the draw
        // runs from 25 to 174, reaching only the tiers from silver chain up to silver jewelry. The
        // top tier needs a draw above 2500, which takes a param of at least 1430.
        if(returnAmt > 2500) {
          text2 = "the Sun & Moon stone,";
          returnAmt = 3000;
          optionType = 8;
        } else if(returnAmt > 2000) {
          text2 = "a huge diamond,";
          // A huge diamond is worth 1500 to 2500 in steps of 100, so the redrawn value can fall
          // outside the band that selected the tier.
          returnAmt = rand.nextInt(11)*100+1500;
          optionType = 8;
        } else if(returnAmt > 1400) {
          text2 = "a big treasure chest,";
          returnAmt = rand.nextInt(13)*100+800;
          optionType = 9;
        } else if(returnAmt > 1200) {
          text2 = "a king's jewelry,";
          returnAmt = rand.nextInt(9)*50+1000;
          optionType = 9;
        } else if(returnAmt > 950) {
          text2 = "a big ruby,";
          returnAmt = rand.nextInt(11)*50+700;
          optionType = 8;
        } else if(returnAmt > 750) {
          text2 = "a small treasure chest,";
          returnAmt = rand.nextInt(11)*50+500;
          optionType = 9;
        } else if(returnAmt > 600) {
          text2 = "golden jewelry,";
          returnAmt = rand.nextInt(13)*25+450;
          optionType = 11;
        } else if(returnAmt > 400) {
          text2 = "a bag of gems,";
          returnAmt = rand.nextInt(11)*40+200;
          optionType = 8;
        } else if(returnAmt > 300) {
          text2 = "a gold ring,";
          returnAmt = rand.nextInt(16)*20+150;
          optionType = 8;
        } else if(returnAmt > 200) {
          text2 = "a gem,";
          returnAmt = rand.nextInt(21)*10+100;
          optionType = 8;
        } else if(returnAmt > 160) {
          text2 = "silver jewelry,";
          returnAmt = rand.nextInt(9)*10+120;
          optionType = 11;
        } else if(returnAmt > 90) {
          text2 = "a silver ring,";
          returnAmt = rand.nextInt(13)*5+60;
          optionType = 13;
        } else if(returnAmt > 75) {
          text2 = "a small gem,";
          returnAmt = rand.nextInt(11)*5+50;
          optionType = 8;
        } else if(returnAmt > 60) {
          text2 = "a bag of coins,";
          returnAmt = rand.nextInt(81)+20;
          optionType = 3;
        } else if(returnAmt > 55) {
          text2 = "a necklace,";
          returnAmt = rand.nextInt(31)+40;
          optionType = 11;
        } else if(returnAmt > 45) {
          text2 = "a gold chain,";
          returnAmt = rand.nextInt(31)+30;
          optionType = 11;
        } else if(returnAmt > 37) {
          text2 = "copper jewelry,";
          returnAmt = rand.nextInt(15)+30;
          optionType = 11;
        } else if(returnAmt > 27) {
          text2 = "a bracelet,";
          returnAmt = rand.nextInt(26)+15;
          optionType = 13;
        } else if(returnAmt > 20) {
          text2 = "a silver chain,";
          returnAmt = rand.nextInt(21)+10;
          optionType = 11;
        } else if(returnAmt > 17) {
          text2 = "some silver coins,";
          returnAmt = rand.nextInt(21)+7;
          optionType = 3;
        } else if(returnAmt > 14) {
          text2 = "a few silver coins,";
          returnAmt = rand.nextInt(19)+5;
          optionType = 3;
        } else if(returnAmt > 10) {
          text2 = "a gold coin,";
          returnAmt = rand.nextInt(7)+7;
          optionType = 3;
        } else if(returnAmt > 8) {
          text2 = "a copper ring,";
          returnAmt = rand.nextInt(4)+6;
          optionType = 13;
        } else if(returnAmt > 6) {
          text2 = "some copper coins,";
          returnAmt = rand.nextInt(7)+3;
          optionType = 3;
        } else if(returnAmt > 3) {
          text2 = "a few copper coins,";
          returnAmt = rand.nextInt(3)+2;
          optionType = 3;
        } else {
          text2 = "a copper coin,";
          returnAmt = 1;
          optionType = 3;
        }
        
        // Every treasure tier ends with this line, and the same amount is returned as gold.
        text3 = "worth "+returnAmt+" gold.";
        
      } else if(roll == 5) {
        // [5] Potion
        roll = rand.nextInt(5);
        // roll is reused as scratch here; the outer range checks have already run, so this cannot
        // move the event to another family. Potion and key events set no amount and return 0.
        switch(roll) {
          case 0:
            text2 = "flask of liquid.";
            break;
          case 1:
            text2 = "blue potion.";
            break;
          case 2:
            text2 = "a blue flask.";
            break;
          case 3:
            text2 = "a healing potion.";
            break;
          default:
            text2 = "a potion.";
        }
        optionType = 4;
        
      } else if(roll == 6) {
        // [6] Key
        roll = rand.nextInt(4);
        switch(roll) {
          case 0:
            text2 = "a door key.";
            break;
          case 1:
            text2 = "a grey key.";
            break;
          case 2:
            text2 = "a rusty key.";
            break;
          default:
            text2 = "a key.";
        }
        optionType = 5;
        
      }
      
    } else if(roll > 10 && roll < 20) { // 11-19 Traps
      
      if(roll == 11) {
        // The draw runs from param/2 to param-1+param/2, so param must be at least 1 for nextInt.
        // With param 100 it spans 50 to 149, reaching every trap from spear (above 46) to dragon
        // (above 120). The stone trap needs a draw of 10 or less, which only a param of 21 or less
        // can give.
        returnAmt = rand.nextInt(param)+(param/2);
        if(returnAmt > 120) {
          // Dragon
          text1 = "Room trap! A dragon lands";
          text2 = "and breath fire.";
          // Each trap multiplies a 0 or 1 hit flag from rollChance by a damage draw, so a miss
          // yields 0; here a 40 percent chance hits for 6 to 16 damage.
          returnAmt = (rollChance(rand, 40))* (rand.nextInt(11)+6);
          optionType = 18;
          
        } else if(returnAmt > 110) {
          // Guillotine
          text1 = "Room trap! A guillotine";
          text2 = "falls down.";
          returnAmt = (rollChance(rand, 15))* (rand.nextInt(5)+7);
          optionType = 7;
          
        } else if(returnAmt > 100) {
          // Explosion
          text1 = "Room trap! Explosion!";
          text2 = "";
          // A 60 percent chance of 3 to 13 damage; text2 stays empty, so the entry shows only the
          // first and third lines.
          returnAmt = (rollChance(rand, 60))* (rand.nextInt(11)+3);
          optionType = 18;
          
        } else if(returnAmt > 91) {
          // Centipede
          text1 = "Room trap! A centipede";
          text2 = "rushes out on the floor.";
          // Base values above 100 mark poison: the 111 to 121 drawn here becomes 11 to 21 poison
          // once 100 is subtracted in the decoding below.
          returnAmt = (rollChance(rand, 10))* (rand.nextInt(11)+111);
          optionType = 16;
          
        } else if(returnAmt > 82) {
          // Roof crumble
          text1 = "Room trap! Parts of";
          text2 = "the roof collapse.";
          returnAmt = (rollChance(rand, 50))* (rand.nextInt(5)+5);
          optionType = 19;
          
        } else if(returnAmt > 73) {
          // Scorpion
          text1 = "Room trap! A scorpion";
          text2 = "scurry the floor.";
          // A 15 percent chance of 8 to 13 poison, from a base of 108 to 113.
          returnAmt = (rollChance(rand, 15))* (rand.nextInt(6)+108);
          optionType = 17;
          
        } else if(returnAmt > 64) {
          // Snake
          text1 = "Room trap! A snake";
          text2 = "appear from a broken tile.";
          returnAmt = (rollChance(rand, 30))* (rand.nextInt(8)+105);
          // A 30 percent chance of 5 to 12 poison, from a base of 105 to 112.
          optionType = 15;
          
        } else if(returnAmt > 55) {
          // Fireball
          text1 = "Room trap! A fireball";
          text2 = "shoots from a wall.";
          returnAmt = (rollChance(rand, 50))* (rand.nextInt(8)+2);
          optionType = 18;
          
        } else if(returnAmt > 46) {
          // Spear
          text1 = "Room trap! A spear ";
          text2 = "flies out from a hole.";
          returnAmt = (rollChance(rand, 40))* (rand.nextInt(4)+3);
          optionType = 7;
        } else if(returnAmt > 40) {
          // Poison fog
          text1 = "Room trap! Poisonous";
          text2 = "fog appears in the room.";
          // An 85 percent chance of 3 to 7 poison, the most likely trap to land.
          returnAmt = (rollChance(rand, 85))* (rand.nextInt(5)+103);
          optionType = 20;
          
        } else if(returnAmt > 33) {
          // Boulder
          text1 = "Room trap! A boulder";
          text2 = "falls from the roof.";
          returnAmt = (rollChance(rand, 30))* (rand.nextInt(5)+2);
          optionType = 19;
          
        } else if(returnAmt > 27) {
          // Spike
          text1 = "Room trap! A spike";
          text2 = "erects from the floor.";
          returnAmt = (rollChance(rand, 70))* (rand.nextInt(6)+1);
          optionType = 7;
          
        } else if(returnAmt > 20) {
          // Arrow
          text1 = "Room trap! An arrow";
          text2 = "shoots from a wall.";
          returnAmt = (rollChance(rand, 40))* (rand.nextInt(3)+2);
          optionType = 7;
          
        } else if(returnAmt > 10) {
          // Dart
          text1 = "Room trap! A dart";
          text2 = "shoots from a wall.";
          // Shares type 7 with the damage traps, but its base of 102 to 104 makes it deal 2 to 4
          // poison.
          returnAmt = (rollChance(rand, 45))* (rand.nextInt(3)+102);
          optionType = 7;
        } else {
          // Stone
          text1 = "Room trap! A stone";
          text2 = "falls from the roof.";
          // A 25 percent chance of 1 or 2 damage.
          returnAmt = (rollChance(rand, 25))* (rand.nextInt(2)+1);
          optionType = 19;
        }
        
        // Add the output of the trap; amounts above 100 are poison
        if(returnAmt > 100) {
          // Decodes the result: above 100 is reported as poison equal to the amount minus 100, 1
          // to 100 as damage, and 0 as a miss. The encoded value itself is returned, so the caller
          // must apply the same split.
          roll = rand.nextInt(3);
          temp2 = returnAmt-100;
          switch(roll) {
            case 0:
              text3 = "It hit you with "+temp2+" poison!";
              break;
            case 1:
              text3 = "You take "+temp2+" poison!";
              break;
            default:
              text3 = "Hit, "+temp2+" poison!";
          }
        } else if(returnAmt > 0) {
          roll = rand.nextInt(3);
          switch(roll) {
            case 0:
              text3 = "It hit you with "+returnAmt+" damage!";
              break;
            case 1:
              text3 = "You take "+returnAmt+" damage!";
              break;
            default:
              text3 = "Hit, "+returnAmt+" damage!";
          }
        } else {
          roll = rand.nextInt(4);
          switch(roll) {
            case 0:
              text3 = "It misses you!";
              break;
            case 1:
              text3 = "Close, but misses you!";
              break;
            case 2:
              text3 = "It does not hit you.";
              break;
            default:
              text3 = "Miss!";
          }
        }
      }
      
    } else if(roll > 20 && roll < 30) { // 21-29 Door Info & Door Actions
    
      // Only 21 and 24 to 28 are handled; 22, 23 and 29 fall through and add an empty type 0
      // entry. No door event sets an amount, so each returns 0.
      if(roll == 21) {
        // [21] Secret door
        text1 = "You find…";
        temp = rand.nextInt(5);
        switch(temp) {
          case 0:
            text2 = "a secret path.";
            break;
          case 1:
            text2 = "a new pathway.";
            break;
          case 2:
            text2 = "a hidden pathway.";
            break;
          case 3:
            text2 = "a hidden hole in the wall.";
            break;
          default:
            text2 = "a secret door!";
        }
        optionType = 10;
      
      } else if(roll == 24) {
        // [24] Unlock door with key
        temp = rand.nextInt(3);
        switch(temp) {
          case 0:
            text1 = "You use a key…";
            text2 = "to open the door.";
            break;
          case 1:
            text1 = "With a key, ";
            text2 = "you unlock the door.";
            break;
          default:
            text1 = "You unlock the door.";
        }
        optionType = 10;
        
      } else if(roll == 25) {
        // [25] Open door
        temp = rand.nextInt(2);
        switch(temp) {
          case 0:
            text1 = "The door opens.";
            break;
          default:
            text1 = "You open the door.";
        }
        optionType = 10;
        
      } else if(roll == 26) {
        // [26] Raise the portcullis
        temp = rand.nextInt(2);
        switch(temp) {
          case 0:
            text1 = "You raise the portcullis.";
            break;
          default:
            text1 = "You barely raise the grate.";
        }
        // Both portcullis wordings share this second line.
        text2 = "It falls down behind you.";
        optionType = 22;
        
      } else if(roll == 27) {
        // [27] Fail to open door
        temp = rand.nextInt(3);
        switch(temp) {
          case 0:
            text1 = "The door remains closed.";
            break;
          case 1:
            text1 = "You aree not able to";
            text2 = "open the door.";
            break;
          default:
            text1 = "Door is surly locked.";
        }
        optionType = 10;
        
      } else if(roll == 28) {
        // [28] Fail to raise the portcullis
        temp = rand.nextInt(3);
        switch(temp) {
          case 0:
            text1 = "The portcullis is too heavy.";
            break;
          case 1:
            text1 = "You lack the energy to raise";
            text2 = "the portcullis.";
            break;
          default:
            text1 = "You where not able to";
            text2 = "raise the grate.";
        }
        optionType = 22;
      }
      
    } else if(roll > 30 && roll < 40) { // 31-39 Player Actions
      
      // The handled rolls are 31, 33, 35, 36 and 38. param carries the heal amount for 31 and 33
      // and picks a variant for 36 and 38; every player action returns 0.
      if(roll == 31) {
        // [31] Drinks
        temp = rand.nextInt(3);
        switch(temp) {
          case 0:
            text1 = "You drink a healing potion,";
            break;
          case 1:
            text1 = "Bottle up,";
            break;
          default:
            text1 = "You use a potion,";
        }
        
        temp2 = rand.nextInt(3);
        switch(temp2) {
          case 0:
            // param is only shown in the text and never added to the return value; the two wording
            // picks are independent, giving nine combinations.
            text2 = "heal "+param+" health!";
            break;
          case 1:
            text2 = "regain "+param+" health!";
            break;
          default:
            text2 = "cure "+param+" health!";
        }
        text3 = "Halves any poison.";
        
        optionType = 4;
      
      
      } else if(roll == 33) {
        // [33] Rest
        temp = rand.nextInt(3);
        switch(temp) {
          case 0:
            text1 = "You sit down for while";
            break;
          case 1:
            text1 = "You catch your breath";
            break;
          default:
            text1 = "You rest…";
        }
        
        // A param of 0 reports a failed rest with type 0; any other value, negative ones included,
        // is shown as healing with type 2.
        if(param == 0) {
          temp2 = rand.nextInt(3);
          switch(temp2) {
            case 0:
              text2 = "but you can't releax.";
              break;
            case 1:
              text2 = "but you are tence.";
              break;
            default:
              text2 = "without regaining";
              text3 = "any health.";
          }
          optionType = 0;
        } else {
          temp2 = rand.nextInt(3);
          switch(temp2) {
            case 0:
              text2 = "and get back "+param+" health.";
              break;
            case 1:
              text2 = "and regain "+param+" health.";
              break;
            default:
              text2 = "and heal "+param+" health.";
          }
          optionType = 2;
        }
        
      } else if(roll == 35) {
        // [35] Pass a junk heap
        temp = rand.nextInt(4);
        switch(temp) {
          case 0:
            text1 = "You have a hard time";
            text2 = "passing the junk.";
            break;
          case 1:
            text1 = "You got cought in the";
            text2 = "junk heap.";
            break;
          case 2:
            text1 = "You loose some time";
            text2 = "climbing the junk.";
            break;
          default:
            text1 = "You loose your footings";
            text2 = "in the pile of junk.";
        }
        // Junk heap events set no amount and return 0.
        optionType = 21;
        
      } else if(roll == 36) {
        // [36] Find chamber
        if (param == 1) {
          // param 1 picks the large-chamber wording and 2 the small one; any other value leaves
          // text1 empty, while text2 and type 23 are still set.
          temp = rand.nextInt(3);
          switch(temp) {
            case 0:
              text1 = "At last… the legendary";
              break;
            case 1:
              text1 = "Rejoice! The big";
              break;
            default:
              text1 = "You found the big";
          }
        } else if (param == 2) {
          temp = rand.nextInt(2);
          switch(temp) {
            case 0:
              text1 = "You found a half-full";
              break;
            default:
              text1 = "You found a small";
          }
        }
        text2 = "treasure chamber.";
        optionType = 23;
        
      } else if(roll == 38) {
        // [38] Empty chamber
        if (param == 1) {
          // param 1 and 2 pick between two wording sets; any other value leaves both lines empty
          // but still adds a type 0 entry.
          temp = rand.nextInt(4);
          switch(temp) {
            case 0:
              text1 = "You do not find";
              text2 = "anything!";
              break;
            case 1:
              text1 = "You find only";
              text2 = "garbage.";
              break;
            case 3:
              text1 = "Nothing of interest!";
              text2 = "";
              break;
            default: // case 2
              text1 = "You find nothing";
              text2 = "of value.";
          }
        } else if (param == 2) {
          temp = rand.nextInt(4);
          switch(temp) {
            case 0:
              text1 = "You do not find";
              text2 = "anything!";
              break;
            case 1:
              text1 = "The room is empty.";
              break;
            case 2:
              text1 = "You find nothing ";
              text2 = "but dust.";
              break;
            default: // case 3
              text1 = "Nothing here!";
          }
        }
        optionType = 0;
        
      }
      
      
    } else if(roll > 40 && roll < 50) { // 41-49 Game over
      
      // Only roll 41 is handled. param 1 gives a death from wounds with type 6 and param 2 a death
      // at dusk with type 1; any other param leaves type 0 and empty lines.
      if(roll == 41) {
        // [41] Fail event, death
        if (param == 1) {
          temp = rand.nextInt(4);
          switch(temp) {
            case 0:
              text1 = "You bleed to death!";
              break;
            case 1:
              text1 = "…and this is the last";
              text2 = "thing you see in this life.";
              break;
            case 2:
              text1 = "You take your last breath!";
              break;
            default: // 3
              text1 = "You die from your wounds!";
          }
          optionType = 6;
        } else if (param == 2) {
          temp = rand.nextInt(2);
          switch(temp) {
            case 0:
              text1 = "The sun sets and";
              break;
            default: // 1
              text1 = "It becomes dusk and";
          }
          
          temp2 = rand.nextInt(3);
          switch(temp2) {
            case 0:
              text2 = "the dungeon crush you!";
              break;
            case 1:
              text2 = "a dragon fries you!";
              break;
            default: //case 2:
              text2 = "a ghost eats your soul!";
          }
          optionType = 1;
        }
      }
      
        
    } else if(roll > 50 && roll < 60) { // 51-59 Summary / End game
      
      if(roll == 51) {
        // param is compared as a gold total in bands below 50, below 500, below 2000 and the rest;
        // for example, 499 gives the some-gold texts and 500 the rich ones. Every band sets type
        // 3.
        if(param < 50) {
          // [51] Summary: little gold
          text1 = "Alive without much gold";
          
          // roll is reused for wording: this pick chooses one of seven remarks and the next one
          // chooses one of five purchases.
          roll = rand.nextInt(7);
          switch(roll) {
            case 0:
              text2 = "You not brave enough!";
              break;
            case 1:
              text2 = "Maybe change career?";
              break;
            case 2:
              text2 = "Better luck next time!";
              break;
            case 3:
              text2 = "What an adventurer!";
              break;
            case 4:
              text2 = "Shame on you!";
              break;
            case 5:
              text2 = "Known for your failure.";
              break;
            default:
              text2 = "Looser!";
          }
          
          roll = rand.nextInt(5);
          switch(roll) {
            case 0:
              text3 = "You buy a meal.";
              break;
            case 1:
              text3 = "You buy bandages.";
              break;
            case 2:
              text3 = "You buy a map.";
              break;
            case 3:
              text3 = "You buy a girl.";
              break;
            default:
              text3 = "You buy some liqueur.";
          }
        } else if(param < 500) {
          // [51] Summary: some gold
          text1 = "Alive with some gold.";
          
          roll = rand.nextInt(2);
          switch(roll) {
            case 0:
              text2 = "Known by your neighbors.";
              break;
            default:
              text2 = "Celebrity in a quarter.";
          }
          
          roll = rand.nextInt(4);
          switch(roll) {
            case 0:
              text3 = "You buy a small ship.";
              break;
            case 1:
              text3 = "You buy a farm.";
              break;
            case 2:
              text3 = "You buy bodyguards.";
              break;
            default:
              text3 = "You buy a wedding.";
          }
        } else if(param < 2000) {
          // [51] Summary: rich
          text1 = "Alive and rich!";
          
          roll = rand.nextInt(2);
          switch(roll) {
            case 0:
              text2 = "Fame & fortune meets you!";
              break;
            default:
              text2 = "You bath in gold!";
          }
          
          roll = rand.nextInt(4);
          switch(roll) {
            case 0:
              text3 = "You buy a town.";
              break;
            case 1:
              text3 = "You buy a castle.";
              break;
            case 2:
              text3 = "You buy mercenaries.";
              break;
            default:
              text3 = "You buy a huge ship.";
          }
        } else {
          // [51] Summary: fortune
          text1 = "Alive with a fortune!";
          
          roll = rand.nextInt(2);
          switch(roll) {
            case 0:
              text2 = "Richest man in the world.";
              break;
            default:
              text2 = "Known world over.";
          }
          
          roll = rand.nextInt(4);
          switch(roll) {
            case 0:
              text3 = "You buy a city.";
              break;
            case 1:
              text3 = "You buy a king.";
              break;
            case 2:
              text3 = "You buy an army.";
              break;
            default:
              text3 = "You buy a fleet.";
          }
        }
        optionType = 3;
      }
    }
    
    // Add option to list
    addEntry(optionType, text1, text2, text3);
    
    // Return
    return returnAmt;
  }
  
  /**
   * Returns 1 with a probability of chance percent and 0 otherwise. nextInt(100) gives 0 to 99, so
   * a chance of 40 hits on 40 of the 100 values, 0 never hits and 100 or more always hits.
   */
  private static int rollChance(Random rand, int chance) {
    if(rand.nextInt(100) < chance) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Appends a new Option at the tail by walking from head each time, so adding takes time in
   * proportion to the list length. When size is 0 the new entry replaces head outright, which is
   * why size must stay in step with the list.
   */
  public final void addEntry(int type, String text1, String text2, String text3) {
    Option tail = null;
    if(size == 0) {
      head = new Option(type, text1, text2, text3);
    } else {
      tail = head;
      while(tail.next != null) {
        tail = tail.next;
      }
      tail.next = new Option(type, text1, text2, text3);
    }
    size++;
    
  }
  
 
  /**
   * Drops the oldest entry by moving head to its successor; with size 0 it does nothing.
   */
  public final void removeEntry() {
    if(size > 0) {
      head = head.next;
      size--;
    }
  }
  
  public final void removeEntries(GameRenderer parts) {
    // Removes one head entry for each row in parts.messagePanel.visibleRows. Counts beyond the
    // current list length fall through to the empty-list case.
    for(int i = 0; i < parts.messagePanel.visibleRows; i++) {
      // Each pass clears the oldest remaining message, so afterwards the list holds max(0, size -
      // visibleRows) entries.
      removeEntry();
    }
  }
}
