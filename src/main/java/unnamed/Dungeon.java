package unnamed;

import java.util.Random;

public final class Dungeon {

    public TileGrid[][] tiles;

    public int width = 11;
    public int height = 11;
    public int stepSize = 2;
    public int unlockChance = 40;
    public int goal;
    public int revealLevel = 3;
    public int score = 0;
    public int progress = 0;

    public boolean rotateUnvisited = true;

    public static int minSizeDefault = 9;
    public static int maxSizeDefault = 15;

    public static int minGridSize = 4;
    public static int maxGridSize = 50;

    public static int doorDensity = 2;
    public static int eventChance = 50;
    public static int chamberChance = 2;
    public static int junkHeapChance = 6;
    public static int openDoorChance = 20;
    public static int lockedDoorChance = 5;

    public static int newPassageChance = 10;
    public static int newOpenDoorChance = 10;
    public static int newLockedDoorChance = 10;


    /**
     * Constructs a new dungeon.
     * @param random, seeded random generator instance.
     * @param width, using values between minGridSize and maxGridSize, randomized otherwise.
     * @param height, using values between minGridSize and maxGridSize, randomized otherwise.
     * @param layout, wall layout in [-2, 4], randomized otherwise.
     * @param variant, [1-2] for quantity of variation on layout.
     * @param hasStairs, presence of stairs.
     */
    public Dungeon(Random random, int width, int height, int layout, int variant, boolean hasStairs) {

        // Checking if dimensions are within acceptable values
        if(width < minGridSize || width > maxGridSize){
            // Out-of-range widths fall back to a random value from 9 to 14, since nextInt excludes
            // its bound of 6.
            this.width = random.nextInt(maxSizeDefault - minSizeDefault) + minSizeDefault;
        }
        else {
            this.width = width;
        }
        // Out-of-range heights get the same fallback; any accepted size is at least 4, so the size
        // checks in buildLayout for "> 3" and "> 2" always pass, while layout -1 still needs more
        // than 5.
        if(height < minGridSize || height > maxGridSize) {
            this.height = random.nextInt(maxSizeDefault - minSizeDefault) + minSizeDefault;
        }
        else {
            this.height = height;
        }


        // Randomizing layout and variant if outside of range
        if(layout < -2 || layout > 4){
            // The random fallback yields only -1 to 3, so layouts -2 and 4 happen only when passed
            // in.
            layout = random.nextInt(5) - 1;
        }
        if(variant < 1 || variant > 2){
            // After this, variant is always 1 or 2, so the "variant > 0" checks in buildLayout
            // always hold.
            variant = random.nextInt(2) + 1;
        }


        // Initializing new grid, adding tiles.
        tiles = new TileGrid[this.width][this.height];

        // Every cell gets its own generated tile before buildLayout overwrites the fixed ones.
        for(int i = 0; i < this.width; i++){
            for(int j = 0; j < this.height; j++){
                tiles[i][j] = new TileGrid();
                tiles[i][j].generate(random, doorDensity, eventChance, chamberChance, junkHeapChance, openDoorChance, lockedDoorChance);
            }
        }


        // Fixing walls based on layout and variant
        buildLayout(layout, variant);

        // Determining the progress needed to reach the exit of the dungeon, linearly.
        if(layout != -1) {
            // Goal is always a multiple of ten, which lets advance stop exactly on it. Example: an
            // 11 by 11 grid with layout 2 gives (44 + 44 - 8) * 10 = 800; layout -2 adds rather
            // than subtracts.
            goal = (this.width * 4 + this.height * 4 - layout * 4) * 10;
        }
        else if (layout == -1) {
            // Layout -1 depends on height only; an 11-high grid gives 11 * 4 * 10 = 440.
            goal = this.height * 4 * 10;
        }

        // Adding exit "stairs" near the center of the grid.
        placeStairs(hasStairs, random);
    }


    /**
     * Layouts -2, -1 and 0 are exclusive, but the positive blocks stack: layout 4 runs all four of
     * them in order. Later blocks overwrite corner tiles set by earlier ones.
     */
    private void buildLayout(int layout, int variant) {
        // Building layout fixes, if any; determined by layout and size.
        if (layout == -2) {
            if (this.width > 3 && this.height > 3) {
                tiles[0][0].setState(2, 1, 1, 1, 1, true, 2);
                tiles[1][0].setState(0, 0, 2, 1, 0, true, 2);
                tiles[2][0].setState(1, 1, 1, 0, 0, true, 2);
                tiles[3][0].setState(0, 0, 0, 1, 0, true, 2);

                tiles[0][1].setState(1, 1, 0, 0, 1, true, 2);
                tiles[1][1].setState(0, 1, 1, 1, 1, true, 2);
                tiles[2][1].setState(0, 0, 0, 1, 1, true, 2);
                tiles[3][1].setState(0, 0, 1, 0, 0, true, 2);

                tiles[0][2].setState(0, 0, 1, 0, 0, true, 2);
                tiles[1][2].setState(1, 1, 1, 0, 1, true, 2);
                tiles[2][2].setState(0, 1, 0, 1, 0, true, 2);
                tiles[3][2].setState(1, 0, 1, 1, 1, true, 2);

                tiles[0][3].setState(0, 1, 0, 0, 1, true, 2);
                tiles[1][3].setState(1, 0, 0, 1, 1, true, 2);
                tiles[2][3].setState(0, 1, 0, 1, 0, false, 2);
                tiles[3][3].setState(0, 0, 0, 3, 1, true, 2);

                score += 3 * 5;
            }
        }
        else if (layout == -1) {
            if(this.width > 5 && this.height > 5) {
                tiles[0][0].setState(1, 1, 0, 0, 0, true, 2);

                tiles[1][0].setState(1, 1, 1, 1, 0, true, 2);
                tiles[1][1].setState(1, 1, 1, 1, 1, false, 2);

                tiles[this.width - 2][0].setState(1, 1, 1, 1, 0, true, 2);
                tiles[this.width - 2][1].setState(1, 1, 1, 1, 1, false, 2);

                tiles[this.width - 1][0].setState(1, 0, 0, 1, 0, true, 2);
                score += 4;

                for (int i = 2; i < this.width - 2; i++) {
                    tiles[i][0].setState(1, 1, 0, 1, 0, true, 2);
                    tiles[i][this.height - 1].setState(2, 1, 1, 1, 0, true, 2);

                    score += 2;
                }

                tiles[0][this.height - 1].setState(2, 1, 1, 1, 0, true, 2);

                tiles[1][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);
                tiles[this.width - 2][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);

                tiles[this.width - 1][this.height - 1].setState(2, 1, 1, 1, 0, true, 2);
                score += 4;

                if (variant > 1 && this.width > 4) {
                    tiles[this.width / 2][0].setState(0, 1, 1, 1, 0, true, 2);
                    tiles[this.width / 2][1].setState(0, 1, 1, 1, 1, false, 2);
                    tiles[this.width / 2][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);
                    score += 3;
                }
            }
        }
        else if (layout == 0) {
            if(this.width > 2 && this.height > 2) {
                tiles[0][0].setState(2, 1, 1, 1, 1, true, 2);
                tiles[1][0].setState(0, 1, 1, 1, 0, true, 2);
                tiles[2][0].setState(1, 1, 1, 1, 0, false, 2);

                tiles[0][1].setState(0, 1, 1, 0, 1, true, 2);
                tiles[1][1].setState(1, 1, 1, 1, 1, false, 2);
                tiles[0][2].setState(1, 1, 1, 0, 1, false, 2);

                score += 3;
            }
        }

        // A block is skipped without any effect on score if the grid is too small.
        if(layout > 0) {
            if(this.width > 3 && this.height > 3) {
                tiles[0][0].setState(2, 1, 0, 1, 1, true, 2);
                tiles[1][0].setState(2, 1, 1, 1, 1, true, 2);

                for (int i = 2; i < this.width - 2; i++) {
                    tiles[i][0].setState(2, 1, 0, 1, 1, true, 0);
                    score += 1;
                }

                tiles[this.width - 2][0].setState(2, 1, 1, 1, 1, true, 2);
                tiles[this.width - 1][0].setState(2, 1, 0, 1, 1, true, 2);
                score += 4;

                if (variant > 0) {
                    tiles[1][1].setState(0, 1, 1, 1, 1, true, 2);
                    tiles[this.width - 2][1].setState(0, 1, 1, 1, 1, true, 2);
                    score += 2;
                }

                if (variant > 1 && this.width > 4) {
                    tiles[this.width / 2][0].setState(2, 1, 1, 1, 1, true, 2);
                    tiles[this.width / 2][1].setState(0, 1, 0, 1, 1, true, 2);
                    score += 1;
                }
            }
        }
        if(layout > 1) {
            if(this.width > 3 && this.height > 3) {
                for (int i = 2; i < this.height - 2; i++) {
                    tiles[0][i].setState(2, 0, 1, 1, 1, true, 0);

                    score += 1;
                }

                // This overwrites the corner written by the layout > 0 block.
                tiles[0][0].setState(2, 1, 1, 1, 1, true, 2);

                tiles[0][1].setState(2, 1, 1, 1, 1, true, 2);
                tiles[0][this.height - 2].setState(2, 1, 1, 1, 1, true, 2);

                tiles[0][this.height - 1].setState(2, 0, 1, 1, 1, true, 2);

                score += 3;

                if (variant > 0) {
                    tiles[1][this.height - 2].setState(0, 1, 1, 1, 1, true, 2);
                    score += 1;
                }

                if (variant > 1 && this.height > 4) {
                    tiles[0][this.height / 2].setState(2, 1, 1, 1, 1, true, 2);
                    tiles[1][this.height / 2].setState(0, 0, 1, 1, 1, true, 2);

                    score += 1;
                }
            }
        }

        if(layout > 2) {
            if(this.width > 3 && this.height > 3) {
                tiles[this.width - 1][0].setState(2, 1, 1, 1, 1, true, 2);
                tiles[this.width - 1][1].setState(2, 1, 1, 1, 1, true, 2);

                for (int i = 2; i < this.height - 2; i++) {
                    tiles[this.width - 1][i].setState(2, 1, 1, 0, 1, true, 0);

                    score += 1;
                }

                tiles[this.width - 1][this.height - 2].setState(2, 1, 1, 1, 1, true, 2);
                tiles[this.width - 1][this.height - 1].setState(2, 1, 1, 0, 1, true, 2);
                score += 3;

                if (variant > 0) {
                    tiles[this.width - 2][this.height - 2].setState(0, 1, 1, 1, 1, true, 2);
                    score += 1;
                }
                if (variant > 1 && this.height > 4) {
                    tiles[this.width - 1][this.height / 2].setState(2, 1, 1, 1, 1, true, 2);
                    tiles[this.width - 2][this.height / 2].setState(0, 1, 1, 0, 1, true, 2);
                    score += 1;
                }
            }
        }

        if(layout > 3) {
            if(this.width > 3 && this.height > 3) {
                for (int i = 2; i < this.width - 2; i++) {
                    tiles[i][this.height - 1].setState(2, 1, 1, 1, 0, true, 0);

                    score += 1;
                }

                tiles[0][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);

                tiles[1][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);
                tiles[this.width - 2][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);

                tiles[this.width - 1][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);
                score += 2;

                if (variant > 1 && this.width > 4) {
                    tiles[this.width / 2][this.height - 1].setState(2, 1, 1, 1, 1, true, 2);
                    tiles[this.width / 2][this.height - 2].setState(0, 1, 1, 1, 0, true, 2);
                    score += 1;
                }
            }
        }
    }


    private void placeStairs(boolean hasStairs, Random random) {
        if(hasStairs) {
            // Stairs go in the middle third of each axis. For width 11: 5 - 1 + nextInt(3) gives
            // column 4 to 6. nextInt needs width / 3 of at least 1, which the minimum size of 4
            // ensures.
            tiles[this.width / 2 - this.width / 6 + random.nextInt(this.width / 3)][this.height / 2 - this.height / 6 + random.nextInt(this.height / 3)].setState(3, 1, 1, 1, 1, false, -10);
        }
    }


    /**
     * Rolls for reward, as events or invalid are "discarded" (effectively "nothing") for X% of the chance.
     */
    public static boolean rollRewards(Random random, Player player, int tier, int objCode, EventGenerator eventGenerator){

        // Thresholds below are cumulative. In tier 1, roll < 2 is common, roll < 6 uncommon and
        // roll < 12 rare, so 12% of rolls give coins.
        int roll = random.nextInt(100); // (total chance -> 100%)
        boolean success = false;

        int common = 0;
        int uncommon = 0;
        int rare = 0;
        int potionKeyChance = 0;
        // Any other tier leaves every chance at 0, so no coins, potion or key are given and the
        // result is false.
        switch(tier) {
            case 1:
                common = 2; // 2%
                uncommon = 4; // 4%
                rare = 6; // 6%
                potionKeyChance = 5; // potion or key 5%
                break;
            case 2:
                common = 4;
                uncommon = 6;
                rare = 8;
                potionKeyChance = 4;
                break;
            case 3:
                common = 6;
                uncommon = 30;
                rare = 35;
                potionKeyChance = 6;
                break;
        }

        // Objects with a code other than 1 to 3 skip the coin roll but still get the potion or key
        // roll.
        if(objCode == 3){
            if(roll < common){ // based on common chance -> outputs coins
                player.addCoins(eventGenerator.rollEvent(random, 1, 1300));
                success = true;
            }
            else if (roll < common + uncommon){ // based on uncommon chance -> outputs lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 120));
                success = true;
            }
            else if (roll < common + uncommon + rare){ // based on rare chance -> outputs even lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 60));
                success = true;
            }
        }
        else if (objCode == 2){
            if(roll < common){ // based on common chance -> outputs coins
                player.addCoins(eventGenerator.rollEvent(random, 1, 190));
                success = true;
            }
            else if (roll < common + uncommon){ // based on uncommon chance -> outputs lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 50));
                success = true;
            }
            else if (roll < common + uncommon + rare){ // based on rare chance -> outputs even lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 15));
                success = true;
            }
        }
        else if (objCode == 1){
            if(roll < common){ // based on common chance -> outputs coins
                player.addCoins(eventGenerator.rollEvent(random, 1, 140));
                success = true;
            }
            else if (roll < common + uncommon){ // based on uncommon chance -> outputs lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 25));
                success = true;
            }
            else if (roll < common + uncommon + rare){ // based on rare chance -> outputs even lesser amount of coins minimum
                player.addCoins(eventGenerator.rollEvent(random, 1, 6));
                success = true;
            }
        }

        // This second roll is independent, so coins and a potion or key can come from the same call.
        roll = random.nextInt(100);

        // Potion if roll < k, key if k <= roll < 2k; tier 1 gives 5% each.
        if (roll < potionKeyChance){
            player.addPotion();
            eventGenerator.rollEvent(random, 5,-1);
            success = true;
        }

        else if (roll < potionKeyChance + potionKeyChance){
            player.addKey();
            eventGenerator.rollEvent(random, 6,-1);
            success = true;
        }

        return success;
    }

    /**
     * Rolls for a trap, as events are "discarded" (effectively "nothing") for X% of the chance.
     */
    public static boolean rollTrap(Random random, Player player, int tier, int objCode, EventGenerator eventGenerator){

        int roll = random.nextInt(100);
        boolean success = false;
        int damageAmount = 0;

        int common = 0;
        int uncommon = 0;
        int rare = 0;
        switch(tier) {
            case 1:
                common = 1; // 1%
                uncommon = 3; // 3%
                rare = 6; // 6%
                break;
            case 2:
                common = 2;
                uncommon = 5;
                rare = 10;
                break;
            case 3:
                common = 8;
                uncommon = 10;
                rare = 12;
                break;
            default: break;
        }

        // Codes of zero or less skip the roll and return false.
        if(objCode > 0){

            if(roll < common){
                damageAmount = eventGenerator.rollEvent(random, 11, 75 + objCode);
                success = true;
            }
            else if (roll < common + uncommon){
                damageAmount = eventGenerator.rollEvent(random, 11, 45 + objCode);
                success = true;
            }
            else if (roll < common + uncommon + rare){
                damageAmount = eventGenerator.rollEvent(random, 11, 15 + objCode);
                success = true;
            }

            // Values above 100 encode poison instead of damage
            if(damageAmount > 0 && damageAmount < 100){
                // A result of exactly 100, or 0 when no band was hit, changes nothing.
                player.takeDamage(damageAmount);
            }
            else if (damageAmount > 100) {
                // Example: 130 gives 30 poison.
                damageAmount -= 100;
                player.addPoison(damageAmount);
            }
        }
        return success;
    }

    /**
     * Nothing happens once progress equals goal.
     */
    public final void advance(boolean jump, Player player){
        // true for jumping to the next multiple of ten, false for incremental
        if(this.progress != this.goal) {

            // The next multiple of ten above progress, e.g. 20 for progress 14 or for 10.
            int nextTen = (progress / 10 + 1) * 10;

            if (jump) {
                this.progress = (progress / 10 + 1) * 10;
            } else {
                this.progress += this.stepSize;
            }

            // A jump always lands here. Steps of 2 from 0 stay even and also hit each multiple of
            // ten.
            if (nextTen == this.progress) {
                if (player.poison > 0) {
                    player.takeDamage(1);
                    player.addPoison(-1);
                }
            }
        }
    }
}
